/*
 * Image-load target that sets a loaded image, from either a drawable or a resource id, as the
 * background of the container view that an ImageElement passes in. The three Picasso callbacks are
 * empty, so only setDrawable and setResourceId change the container.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

class ImageBackgroundTarget extends ImageTarget {

    final ImageElement owner;
    final ViewGroup container;

    ImageBackgroundTarget(ImageElement owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        container.setBackgroundDrawable(drawable);
    }

    @Override
    public void setResourceId(int resId) {
        container.setBackgroundResource(resId);
    }

    @Override
    public void onPlaceholder(Drawable drawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

    }

    @Override
    public void onError(Drawable drawable) {

    }
}
