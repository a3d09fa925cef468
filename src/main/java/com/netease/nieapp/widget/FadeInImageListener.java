/*
 * Fades an image in over 500 ms the first time its URI finishes loading, and shows later loads of
 * the same URI without animation. The URIs seen are kept in a synchronized list for the life of
 * this listener.
 */
package com.netease.nieapp.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FadeInImageListener extends SimpleImageLoadingListener {

    List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The cast assumes the listener is only attached to ImageView targets.
            ImageView imageView = (ImageView) view;
            boolean isFirstDisplay = !shownUris.contains(imageUri);
            if (isFirstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                shownUris.add(imageUri);
            }
        }
    }
}
