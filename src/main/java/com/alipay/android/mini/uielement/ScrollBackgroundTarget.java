/*
 * Image-load target for a ScrollableElement's background image. Each method checks the owner's
 * scrollView when the image arrives, so in scroll mode the background goes on the ScrollView and
 * otherwise on the container given at construction. The Picasso callbacks are empty.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

class ScrollBackgroundTarget extends ImageTarget {

    final ScrollableElement owner;
    final ViewGroup container;

    ScrollBackgroundTarget(ScrollableElement owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if (owner.scrollView != null) {
            owner.scrollView.setBackgroundDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setResourceId(int resId) {
        if (owner.scrollView != null) {
            owner.scrollView.setBackgroundResource(resId);
        } else {
            container.setBackgroundResource(resId);
        }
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
