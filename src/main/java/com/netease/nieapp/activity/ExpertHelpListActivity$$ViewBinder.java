/*
 * Binds ExpertHelpListActivity's toolbar, list and loading view to the views with the matching
 * ids, and nulls the three fields on unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class ExpertHelpListActivity$$ViewBinder<T extends ExpertHelpListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Views are bound in field order; a missing id or a view of the wrong type raises an error
     * naming the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
        target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    }

    /**
     * Clearing the fields lets the activity release its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mToolbarView = null;
        target.mList = null;
        target.mLoadingView = null;
    }
}
