/*
 * Image-load callback that puts a loaded resource id or drawable onto the background of its owning
 * StyledTextElement's text view; error, bitmap and placeholder callbacks do nothing.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

class BackgroundTarget extends ImageTarget {
    final StyledTextElement owner;

    BackgroundTarget(StyledTextElement element) {
        owner = element;
    }

    @Override
    public void setResourceId(int rid) {
        // Reads owner.textView when the callback fires; applyStyle assigns textView before it
        // starts the load that uses this target.
        owner.textView.setBackgroundResource(rid);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        owner.textView.setBackgroundDrawable(drawable);
    }

    @Override
    public void onError(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    }

    @Override
    public void onPlaceholder(Drawable placeHolderDrawable) {
    }
}
