package com.netease.nieapp.model;

import com.netease.nieapp.util.ValidationUtils;

public class CommentResult extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "comment")
    public Comment comment;

    @at.a_2
    @at.c_2(a = "comment_count")
    public int commentCount;

    @Override
    public Object validate() {
        return check();
    }

    public CommentResult check() {
        if (comment == null) {
            return null;
        }

        if (comment.normalize() == null) {
            return null;
        }

        if (commentCount < 0) {
            return null;
        }

        return this;
    }

}
