/*
 * Image-load callback that puts the loaded resource id or drawable onto the background of the view
 * it was created with; error, bitmap and placeholder callbacks do nothing. BackgroundImageElement
 * creates one for each bind that has an image.
 */
package com.alipay.android.mini.uielement;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import image.ImageTarget;

import com.squareup.picasso.Picasso;

public class ViewBackgroundTarget extends ImageTarget {
    final BackgroundImageElement element;
    final View view;

    public ViewBackgroundTarget(BackgroundImageElement backgroundImageElement, View uiView) {
        element = backgroundImageElement;
        view = uiView;
    }

    @Override
    public void setResourceId(int rid) {
        // Runs when the load completes, possibly after bindView has returned, and writes directly
        // to the captured view.
        view.setBackgroundResource(rid);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setBackgroundDrawable(drawable);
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
