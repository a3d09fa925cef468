/*
 * Bridge request describing a comment target (id and type), its comment count and two image flags.
 * normalize() rejects a missing id or type and clamps a negative count.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CommentRequest implements ParamChecker.Validatable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @SerializedName("comment_with_image_enabled")
    @Expose
    public boolean commentWithImageEnabled;

    @SerializedName("comment_image_portrait")
    @Expose
    public boolean commentImagePortrait;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * Null means reject. A negative count is repaired rather than rejected: commentCount -3
     * becomes 0 and this is still returned.
     */
    public CommentRequest normalize() {
        if (ParamChecker.hasEmpty(new String[]{id, type})) {
            ParamChecker.logWarning("id or type", "id: " + id + ", type: " + type);
            return null;
        }
        if (commentCount < 0) {
            ParamChecker.logWarning("commentCount", "" + commentCount);
            commentCount = 0;
        }
        return this;
    }
}
