/*
 * Looks up the loading view by id in the source and assigns it to the activity; unbinding sets
 * that field back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class BlankActivity$$ViewBinder<T extends BlankActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
		target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
	}

	@Override public void unbind(T target) {
		target.mLoadingView = null;
	}
}
