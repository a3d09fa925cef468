/*
 * Loads a video's cover into an image view once that view has been laid out: after unregistering
 * itself, it requests a cover URL sized to the view's width and height and displays it with a
 * fade-in.
 */
package com.netease.nieapp.view.discovery;

import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.model.discovery.VideoInfo;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.widget.AppImageLoader;

class DiscoveryVideoView$1 implements ViewTreeObserver.OnGlobalLayoutListener {

    final DiscoveryVideoView videoView;
    final RatioImageView imageView;
    final VideoInfo videoInfo;

    DiscoveryVideoView$1(DiscoveryVideoView view, RatioImageView imageView, VideoInfo videoInfo) {
        this.videoView = view;
        this.imageView = imageView;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onGlobalLayout() {
        // wait until the image has been measured so the cover can be requested at its size
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            return;
        }
        // Removing the listener first makes the load happen once; otherwise each later layout pass
        // would request the image again.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Copies the loader's default options and only swaps in a 500 ms fade-in displayer.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(AppImageLoader.getInstance().getDefaultOptions()).displayer(new FadeInBitmapDisplayer(500)).build();
        AppImageLoader.getInstance().displayImage(ImageUrls.adaptiveJpegUrl(videoInfo.cover, imageView.getWidth(), imageView.getHeight()), imageView, options);
    }

}
