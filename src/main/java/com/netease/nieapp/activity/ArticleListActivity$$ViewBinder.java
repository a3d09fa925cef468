/*
 * Looks up the toolbar, recycler view and loading view in the given source by resource id, casts
 * each to its field's type and assigns it to the activity. Unbinding sets the same three fields
 * back to null.
 */
package com.netease.nieapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class ArticleListActivity$$ViewBinder<T extends ArticleListActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if no view has this id, and the quoted field name is used in the
		// resulting error message.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = (ToolbarView) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
		target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
		target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
	}

	/**
	 * Clears only the three fields that bind sets, so the activity stops holding references to
	 * those views.
	 */
	@Override public void unbind(T target) {
		target.mToolbar = null;
		target.mRecyclerView = null;
		target.mLoadingView = null;
	}
}
