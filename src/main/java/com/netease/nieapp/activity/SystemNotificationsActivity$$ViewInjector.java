/*
 * Binds three views from a layout source into the fields of a SystemNotificationsActivity, and
 * reset clears them again. The fields hold null until inject runs and again after reset.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.SystemNotificationsActivity target, Object source) {
        // Each lookup is required, so an id missing from source makes the finder throw rather than
        // leave the field null.
        target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        target.mList = (android.widget.ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        target.mLoading = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    }

    public static void reset(com.netease.nieapp.activity.SystemNotificationsActivity target) {
        target.mToolbar = null;
        target.mList = null;
        target.mLoading = null;
    }
}
