/*
 * Binds the two views of one photo-grid cell, its FrameLayout root and its ImageView, from an
 * inflated item layout into a Holder, and clears them again in unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class AccountActivity$PhotoGridAdapter$Holder$$ViewBinder<T extends AccountActivity.PhotoGridAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        // The root must be a FrameLayout because bindItem sets a foreground drawable on it.
        target.rootLayout = (FrameLayout) finder.castView(view, R.id.root_layout, "field 'rootLayout'");
        view = (View) finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.rootLayout = null;
        target.imageView = null;
    }
}
