/*
 * Binds six views from a VideoListActivity layout to the activity's fields through ButterKnife's
 * Finder, and later clears them. inject fills the fields from source, and reset nulls the same six
 * fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class VideoListActivity$$ViewInjector {


/**
 * Each id is looked up in source, and findRequiredView fails if a view is absent, so the layout
 * must already contain all six ids.
 */
public static void inject(ButterKnife.Finder finder, final VideoListActivity target, Object source) {
target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
target.mTabView = (TabView) finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
// The shadow fields keep the plain View, so no cast is applied.
target.mToolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, StringDecoder.decode(""));
target.mTabShadow = finder.findRequiredView(source, R.id.tab_shadow, StringDecoder.decode(""));
}

/**
 * Code using these fields must run between inject and reset.
 */
public static void reset(VideoListActivity target) {
target.mToolbar = null;
target.mList = null;
target.mTabView = null;
target.mLoadingView = null;
target.mToolbarShadow = null;
target.mTabShadow = null;
}
}
