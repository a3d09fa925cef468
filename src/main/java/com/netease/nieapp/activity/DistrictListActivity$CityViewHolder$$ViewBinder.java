/*
 * Binds a city row holder's name field to the TextView with id name inside the row view, and
 * clears it on unbind so the holder drops the reference.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DistrictListActivity$CityViewHolder$$ViewBinder<T extends DistrictListActivity.CityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override public void unbind(T target) {
        target.name = null;
    }
}
