/*
 * Looks up the toolbar, list and loading view of an ArticleListActivity by resource id into its
 * fields, and reset nulls those three fields again.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class ArticleListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ArticleListActivity target, Object source) {
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        // The view with R.id.list in this layout must be a ListView, or this cast fails.
        target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    }

    public static void reset(ArticleListActivity target) {
        target.mToolbar = null;
        target.mList = null;
        target.mLoadingView = null;
    }
}
