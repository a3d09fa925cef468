/*
 * Models a patch manifest made of a version number and a list of file entries, each a path with a
 * digest. sanitize rejects a negative version and filters the list through
 * ParamChecker.validateList.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class PatchManifest extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("version")
    public int version;

    @Expose
    @SerializedName("files")
    public ArrayList<FileEntry> files;

    public PatchManifest sanitize() {
        if (version < 0) return null;
        files = ParamChecker.validateList(files);
        // A null list result becomes an empty list, so an accepted manifest always has a non-null
        // files list.
        if (files == null) files = new ArrayList<FileEntry>();
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public static class FileEntry implements ParamChecker.Validatable {

        @Expose
        @SerializedName("path")
        public String path;

        @Expose
        @SerializedName("digest")
        public String digest;

        /**
         * An entry needs both a non-empty path and a non-empty digest.
         */
        public FileEntry sanitize() {
            if (path == null || path.equals("")) {
                return null;
            }
            if (digest == null || digest.equals("")) {
                return null;
            }
            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

    }
}
