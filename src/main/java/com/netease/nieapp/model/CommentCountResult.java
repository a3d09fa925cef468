package com.netease.nieapp.model;

import com.netease.nieapp.util.ValidationUtils;

public class CommentCountResult extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "count")
    public int count;

    @Override
    public Object validate() {
        return check();
    }

    public CommentCountResult check() {
        if (count < 0) {
            return null;
        }

        return this;
    }

}
