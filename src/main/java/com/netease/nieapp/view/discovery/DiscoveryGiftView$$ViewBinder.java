/*
 * Copies seven views of a DiscoveryGiftView's inflated layout into its protected fields and clears
 * them again. bind looks each id up in source, casts it to the field's declared type and stores it
 * on target; unbind sets the same fields to null, so code reading them after unbind sees null.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryGiftView$$ViewBinder<T extends DiscoveryGiftView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mRoot is declared as a plain View, so it is stored without castView; every other field
        // goes through castView, which fails with the quoted field name if the view has another
        // type.
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'");
        target.mLabelView = finder.castView(view, R.id.label_view, "field 'mLabelView'");
        view = finder.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'");
        target.mBannerContainer = finder.castView(view, R.id.banner_container, "field 'mBannerContainer'");
        view = finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImageView'");
        target.mBannerImageView = finder.castView(view, R.id.banner_img, "field 'mBannerImageView'");
        view = finder.findRequiredView(source, R.id.view_count_root, "field 'mViewCountRoot'");
        target.mViewCountRoot = finder.castView(view, R.id.view_count_root, "field 'mViewCountRoot'");
        view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
        target.mListContainer = finder.castView(view, R.id.list_container, "field 'mListContainer'");
        view = finder.findRequiredView(source, R.id.visit_more, "field 'mVisitMore'");
        target.mVisitMore = finder.castView(view, R.id.visit_more, "field 'mVisitMore'");
    }

    /**
     * Clears exactly the fields bind sets; a field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.mRoot = null;
        target.mLabelView = null;
        target.mBannerContainer = null;
        target.mBannerImageView = null;
        target.mViewCountRoot = null;
        target.mListContainer = null;
        target.mVisitMore = null;
    }
}
