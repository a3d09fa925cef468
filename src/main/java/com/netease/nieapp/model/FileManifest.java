/*
 * Gson-mapped list of file paths with digests, shaped like the JSON sample below. Validation
 * rejects a manifest with a negative version and otherwise passes the entry list through
 * ParamChecker.validateList. FileEntry implements the same Validatable contract with its own
 * checks on each entry.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class FileManifest extends BaseModel implements ParamChecker.Validatable {

    /*
    {
        "version": 1,
        "files": [
            { "path": "a/b/c", "digest": "xxx" },
            { "path": "d/e/f", "digest": "yyy" }
        ]
    }
    */

    @SerializedName("version")
    @Expose
    public int version;

    @SerializedName("files")
    @Expose
    public ArrayList<FileEntry> files;

    /**
     * Returns null for a negative version; otherwise returns this with files never null, an empty
     * list replacing a null result.
     */
    public FileManifest verify() {
        FileManifest manifest = this;

        if (version < 0) {
            ParamChecker.logWarning("version", version + "");
            manifest = null;
        } else {
            files = ParamChecker.validateList(files);
            if (files == null) files = new ArrayList<FileEntry>();
        }

        return manifest;
    }

    @Override
    public Object validate() {
        return verify();
    }

    public static class FileEntry implements ParamChecker.Validatable {

        @SerializedName("path")
        @Expose
        public String path;

        @SerializedName("digest")
        @Expose
        public String digest;

        /**
         * Keeps the entry only when both path and digest are non-empty; path is checked first, so
         * an entry missing both logs only the path warning.
         */
        public FileEntry verify() {
            FileEntry entry = this;

            if (StringUtils.isEmpty((CharSequence) path)) {
                ParamChecker.logWarning("path", path);
                entry = null;
            } else if (StringUtils.isEmpty((CharSequence) digest)) {
                ParamChecker.logWarning("digest", digest);
                entry = null;
            }

            return entry;
        }

        @Override
        public Object validate() {
            return verify();
        }
    }
}
