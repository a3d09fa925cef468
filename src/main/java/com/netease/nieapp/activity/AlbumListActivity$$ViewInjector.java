/*
 * Looks up the toolbar, pull-to-refresh list and loading view of an AlbumListActivity by resource
 * id and stores them in its fields; reset nulls the same three fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ToolbarView;

public class AlbumListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlbumListActivity target, Object source) {
        // findRequiredView throws rather than returning null when the id is absent, so source must
        // already hold the layout.
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        target.mList = (NiePullToRefreshListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    }

    public static void reset(AlbumListActivity target) {
        target.mToolbar = null;
        target.mList = null;
        target.mLoadingView = null;
    }
}
