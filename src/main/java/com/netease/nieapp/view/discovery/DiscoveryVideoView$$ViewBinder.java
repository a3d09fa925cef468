/*
 * Connects DiscoveryVideoView's four fields to its layout and releases them. mRoot and mVisitMore
 * are plain Views and are assigned directly. mLabelView and the grid container go through castView
 * to their declared types. unbind nulls all four fields.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryVideoView$$ViewBinder<T extends DiscoveryVideoView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRoot = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mLabelView = finder.castView((View) finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'"), R.id.label_view, "field 'mLabelView'");
        // The view with id grid becomes mViewContainer, the LinearLayout that bindData fills with
        // rows of video tiles.
        target.mViewContainer = finder.castView((View) finder.findRequiredView(source, R.id.grid, "field 'mViewContainer'"), R.id.grid, "field 'mViewContainer'");
        target.mVisitMore = (View) finder.findRequiredView(source, R.id.visit_more, "field 'mVisitMore'");
    }

    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mLabelView = null;
        target.mViewContainer = null;
        target.mVisitMore = null;

    }
}
