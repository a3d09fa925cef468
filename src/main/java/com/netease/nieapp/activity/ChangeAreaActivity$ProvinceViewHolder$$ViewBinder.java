/*
 * Looks up the required name view inside a province row and stores it in the holder's name field;
 * unbind sets that field back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeAreaActivity$ProvinceViewHolder$$ViewBinder<T extends ChangeAreaActivity.ProvinceViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    }

    @Override
    public void unbind(final T target) {
        target.name = null;
    }
}
