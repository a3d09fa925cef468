/*
 * Models one comment parsed from JSON, with its author, text, like count, time, optional parent
 * and tag. normalize returns null for incomplete data and caches a sanitized copy of the text;
 * getPlainContent otherwise builds that copy on first use. CommentList and CommentResult run each
 * comment through normalize. clone and deepCopy copy the parent chain again.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.ParamChecker;

public class Comment implements Cloneable, ParamChecker.Validatable {

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("user")
    public TagUser user;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("like_count")
    public int likeCount;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("parent")
    public Comment parent;

    @Expose
    @SerializedName("have_liked")
    public boolean haveLiked;

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Cache of TimeTextUtils.sanitize(content), filled by normalize or on first use by
     * getPlainContent.
     */
    private String plainContent;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public String getPlainContent() {
        if (plainContent == null) {
            plainContent = TimeTextUtils.sanitize(content);
        }

        return plainContent;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Comment) {
            Comment c = (Comment) o;

            // Two comments match when content, author nickname and avatar match, parents share the
            // same id or are both absent, and tags match or are both null; id, like count and time
            // are not compared.
            return c.content.equals(content) && user.nickname.equals(c.user.nickname)
                    && user.avatar.equals(c.user.avatar)
                    && (parent != null ? (c.parent != null && c.parent.id.equals(parent.id))
                    : c.parent == null)
                    && (tag != null ? (c.tag != null && c.tag.equals(tag))
                    : c.tag == null);
        }

        return super.equals(o);
    }

    public Comment normalize() {
        if (!TextUtils.isEmpty(id)
                && user != null
                && !TextUtils.isEmpty(content)
                && likeCount >= 0
                && time >= 0) {
            // The sanitized user replaces the original, and a null result rejects the whole
            // comment.
            if ((user = user.sanitize()) == null) {
                return null;
            }

            if (parent != null) {
                // A parent that fails normalize becomes null here, but the reply itself is still
                // accepted.
                parent = parent.normalize();
            }

            plainContent = TimeTextUtils.sanitize(content);

            return this;
        } else {
            return null;
        }
    }

    public Comment deepCopy() {
        try {
            // Object.clone copies fields shallowly, so user and the other references stay shared;
            // only the parent chain is copied again, recursively.
            Comment c = (Comment) super.clone();
            if (parent != null) {
                c.parent = parent.deepCopy();
            }
            return c;
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

}
