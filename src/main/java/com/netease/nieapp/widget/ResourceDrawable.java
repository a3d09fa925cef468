/*
 * Wraps a drawable loaded by resource id but reports -1 intrinsic width and height, meaning no
 * intrinsic size, so it is sized purely by the bounds it receives.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;

public class ResourceDrawable extends DrawableWrapper {

    public ResourceDrawable(Context context, int resourceId) {
        super(ContextCompat.getDrawable(context, resourceId));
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
