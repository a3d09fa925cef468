package com.netease.ps.photoviewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class SizedBitmapDrawable extends BitmapDrawable {
    private int width, height;

    public SizedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Only records the values. The bitmap and the drawable's bounds are left unchanged.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
