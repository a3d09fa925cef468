/*
 * Binds the toolbar, loading and tab views from a ButterKnife finder's source onto a
 * HeroDatabaseActivity, and nulls them again on reset; the fields hold views only between inject
 * and reset.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class HeroDatabaseActivity$$ViewInjector {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a field null.
     */
    public static void inject(final ButterKnife.Finder finder, final HeroDatabaseActivity target, final Object source) {
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        target.mLoading = (LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
        target.mTab = (TabView) finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
    }

    public static void reset(final HeroDatabaseActivity target) {
        target.mToolbar = null;
        target.mLoading = null;
        target.mTab = null;
    }
}
