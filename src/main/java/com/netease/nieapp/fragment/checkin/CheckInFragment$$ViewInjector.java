/*
 * Binds a check-in fragment's loading view and three layout layers by resource id through
 * ButterKnife; inject fills the target's fields from the source view tree, and reset clears them.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class CheckInFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CheckInFragment target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent, so each field
        // set here is non-null afterwards.
        target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
        target.mContentLayer = (RelativeLayout) finder.findRequiredView(source, R.id.content_layer, StringDecoder.decode(""));
        target.mContentLayer2 = (RelativeLayout) finder.findRequiredView(source, R.id.content_layer2, StringDecoder.decode(""));
        target.mAnimLayer = (RelativeLayout) finder.findRequiredView(source, R.id.anim_layer, StringDecoder.decode(""));
    }

    /**
     * Nulls the same four fields that inject set, dropping the fragment's references to those
     * views.
     */
    public static void reset(CheckInFragment target) {
        target.mLoadingView = null;
        target.mContentLayer = null;
        target.mContentLayer2 = null;
        target.mAnimLayer = null;
    }
}
