/*
 * Binds the toolbar and name_list views of the activity's layout into ChangeAreaActivity's
 * mToolbar and mProvinceList fields, and clears both fields again on unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeAreaActivity$$ViewBinder<T extends ChangeAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mProvinceList = finder.castView((View) finder.findRequiredView(source, R.id.name_list, "field 'mProvinceList'"), R.id.name_list, "field 'mProvinceList'");
    }

    /**
     * Drops both view references so the activity no longer holds them after unbinding.
     */
    @Override
    public void unbind(final T target) {
        target.mToolbar = null;
        target.mProvinceList = null;
    }
}
