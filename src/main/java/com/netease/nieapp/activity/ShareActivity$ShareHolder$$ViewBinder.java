/*
 * Attaches ShareHolder's three view fields to the views with ids root, icon and title inside the
 * row view, and sets them back to null on unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShareActivity$ShareHolder$$ViewBinder<T extends ShareActivity.ShareHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ResourceType")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field description when the id is absent from the
        // layout, and castView checks that the found view has the field's type.
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references drops the holder's hold on the views once they are released.
        target.mRoot = null;
        target.mIcon = null;
        target.mTitle = null;
    }
}
