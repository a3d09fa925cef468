/*
 * Image-load target that puts a loaded image on a ButtonElement's button as its background, from
 * either a resource id or a drawable. The three Picasso callbacks are empty, so only setResourceId
 * and setDrawable change the button.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

class ButtonBackgroundTarget extends ImageTarget {

    final ButtonElement owner;

    ButtonBackgroundTarget(ButtonElement owner) {
        this.owner = owner;
    }

    @Override
    public void setResourceId(int resId) {
        owner.button.setBackgroundResource(resId);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        owner.button.setBackgroundDrawable(drawable);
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
