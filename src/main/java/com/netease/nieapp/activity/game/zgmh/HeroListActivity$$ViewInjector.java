/*
 * Binds a HeroListActivity's toolbar and view pager from a ButterKnife finder's source, and reset
 * nulls both so the activity stops referring to those views.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class HeroListActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final HeroListActivity target, final Object source) {
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        // This lookup is required, so a layout without the pager id fails during injection.
        target.mPager = (ViewPager) finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
    }

    public static void reset(final HeroListActivity target) {
        target.mToolbar = null;
        target.mPager = null;
    }
}
