/*
 * Image-load target for HtmlTextElement that puts a loaded image into the given ImageView as its
 * content, through setImageResource or setImageDrawable, not as a background. Only those two
 * methods act; the Picasso callbacks are empty.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

class ImageViewTarget extends ImageTarget {

    final HtmlTextElement owner;
    final ImageView imageView;

    ImageViewTarget(HtmlTextElement owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void setResourceId(int resId) {
        this.imageView.setImageResource(resId);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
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
