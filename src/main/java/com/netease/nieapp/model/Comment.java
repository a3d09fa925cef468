package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.ValidationUtils;

public class Comment implements Cloneable, ValidationUtils.Validatable {

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "user")
    public TagUser user;

    @at.a_2
    @at.c_2(a = "content")
    public String content;

    @at.a_2
    @at.c_2(a = "like_count")
    public int likeCount;

    @at.a_2
    @at.c_2(a = "time")
    public long time;

    @at.a_2
    @at.c_2(a = "parent")
    public Comment parent;

    @at.a_2
    @at.c_2(a = "have_liked")
    public boolean haveLiked;

    @at.a_2
    @at.c_2(a = "tag")
    public String tag;

    @at.a_2
    @at.c_2(a = "status")
    public int status;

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
            if ((user = user.sanitize()) == null) {
                return null;
            }

            if (parent != null) {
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
            Comment c = (Comment) super.clone();
            if (parent != null) {
                c.parent = parent.deepCopy();
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
