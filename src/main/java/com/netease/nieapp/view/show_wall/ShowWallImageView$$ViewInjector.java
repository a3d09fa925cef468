/*
 * Binds three child views of a ShowWallImageView. inject looks each one up by resource id in the
 * given source and stores it, cast to its widget type, in the target's fields. reset clears those
 * same fields, so it belongs after inject once the views are no longer needed.
 */
package com.netease.nieapp.view.show_wall;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class ShowWallImageView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShowWallImageView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_loading, StringDecoder.decode(""));
        target.mImageView = (RatioSelectorImageView) view;
        view = finder.findRequiredView(source, R.id.image_loading_tip, StringDecoder.decode(""));
        target.mLoadingTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.image_reload_tip, StringDecoder.decode(""));
        target.mReloadTip = (TextView) view;
    }

    public static void reset(ShowWallImageView target) {
        target.mImageView = null;
        target.mLoadingTip = null;
        target.mReloadTip = null;
    }
}
