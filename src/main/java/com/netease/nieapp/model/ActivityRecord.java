package com.netease.nieapp.model;

import com.netease.nieapp.util.ValidationUtils;

public class ActivityRecord extends BaseResponse implements ValidationUtils.Validatable {

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    @at.a_2
    @at.c_2(a = "record")
    public int record;

    @at.a_2
    @at.c_2(a = "is_ended")
    public boolean isEnded;

    public ActivityRecord normalize() {
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
