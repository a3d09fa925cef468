/*
 * Looks up four views of a RegionFragment by resource id through a ButterKnife finder, casts them
 * and stores them in its fields; reset later sets those same four fields back to null.
 */
package com.netease.nieapp.fragment;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class RegionFragment$$ViewInjector {
    /**
     * Each view goes through findRequiredView, so a missing id raises an error instead of leaving
     * a field null.
     */
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.RegionFragment target, Object source) {
        target.mList = (com.netease.nieapp.view.region.RegionNewsListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
        target.mBackgroundImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.bg_image, StringDecoder.decode(""));
        target.mEmptyRegionContainer = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.empty_region_container, StringDecoder.decode(""));
    }

    /**
     * Clears exactly the fields inject sets, so the fragment keeps no references to these views.
     */
    public static void reset(com.netease.nieapp.fragment.RegionFragment target) {
        target.mList = null;
        target.mLoadingView = null;
        target.mBackgroundImage = null;
        target.mEmptyRegionContainer = null;
    }
}
