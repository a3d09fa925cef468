/*
 * Fills DistrictListActivity's toolbar and district list fields with views found by id, and nulls
 * both fields on unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class DistrictListActivity$$ViewBinder<T extends DistrictListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup requires the view to exist, and the quoted field name labels the error raised
     * when it is missing or cannot be cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.name_list, "field 'mDistrictList'");
        target.mDistrictList = finder.castView(view, R.id.name_list, "field 'mDistrictList'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mDistrictList = null;
    }
}
