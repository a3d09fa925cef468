/*
 * Binds the quick-entry tile's title and icon views by id into a Holder, failing if either view is
 * missing from the layout, and sets both fields back to null on unbind.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class QuickEntryAdapter$Holder$$ViewBinder<T extends QuickEntryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.icon = null;
    }
}
