/*
 * Copies the toolbar, list and loading view out of the layout into the activity's fields, and
 * clears them again on unbind. Each view is looked up by id with findRequiredView, so a layout
 * lacking one of these ids fails during binding rather than leaving a null field.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FriendRequestsActivity$$ViewBinder<T extends FriendRequestsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mList = null;
        target.mLoadingView = null;
    }
}
