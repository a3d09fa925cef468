package com.netease.nieapp.widget;

import android.content.Context;

/**
 * An intrinsic size of -1 means no fixed size, so the drawable fills whatever bounds it gets.
 */
public class ResourceDrawable extends DrawableWrapper {

    public ResourceDrawable(Context context, int resourceId) {
        super(android.support.v4.QD0QD.QDDQO_2.QDDQO(context, resourceId));
    }

    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }
}
