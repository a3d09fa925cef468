package com.netease.nieapp.model;

import com.netease.nieapp.util.ValidationUtils;

public class CommentList extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "count")
    public int count;

    @at.a_2
    @at.c_2(a = "comments")
    public Comment[] comments;

    @Override
    public Object validate() {
        return check();
    }

    public CommentList check() {
        if (comments == null) {
            comments = new Comment[0];
        }

        for (Comment c : comments) {
            if (c.normalize() == null) {
                return null;
            }
        }

        if (count < 0) {
            return null;
        }

        return this;
    }

}
