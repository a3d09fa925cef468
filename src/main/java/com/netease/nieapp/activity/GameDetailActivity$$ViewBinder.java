/*
 * Connects each field that GameDetailActivity marks with @Bind to its view in the inflated layout,
 * and clears those fields again. bind looks up all 13 ids in source through the finder. unbind
 * sets the same 13 fields back to null. The quoted field names are descriptions that the finder
 * uses in its error text when an id is missing or has the wrong type.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameDetailActivity$$ViewBinder<T extends GameDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
        // mToolbarShadow is declared as View, so the found view is assigned without a cast.
        // mDownloadButton and mAddButtonContainer are handled the same way.
        target.mToolbarShadow = view;
        view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.download_btn, "field 'mDownloadButton'");
        target.mDownloadButton = view;
        view = finder.findRequiredView(source, R.id.download_btn_text, "field 'mDownloadButtonText'");
        target.mDownloadButtonText = finder.castView(view, R.id.download_btn_text, "field 'mDownloadButtonText'");
        view = finder.findRequiredView(source, R.id.download_btn_icon, "field 'mDownloadButtonIcon'");
        target.mDownloadButtonIcon = finder.castView(view, R.id.download_btn_icon, "field 'mDownloadButtonIcon'");
        view = finder.findRequiredView(source, R.id.add_btn_container, "field 'mAddButtonContainer'");
        target.mAddButtonContainer = view;
        view = finder.findRequiredView(source, R.id.add_btn, "field 'mAddButton'");
        target.mAddButton = finder.castView(view, R.id.add_btn, "field 'mAddButton'");
        view = finder.findRequiredView(source, R.id.add_icon, "field 'mAddButtonIcon'");
        target.mAddButtonIcon = finder.castView(view, R.id.add_icon, "field 'mAddButtonIcon'");
        view = finder.findRequiredView(source, R.id.add_text, "field 'mAddButtonText'");
        target.mAddButtonText = finder.castView(view, R.id.add_text, "field 'mAddButtonText'");
        view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
        target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    }

    @Override
    public void unbind(T target) {
        target.mLoadingView = null;
        target.mToolbar = null;
        target.mToolbarShadow = null;
        target.mScrollView = null;
        target.mContainer = null;
        target.mDownloadButton = null;
        target.mDownloadButtonText = null;
        target.mDownloadButtonIcon = null;
        target.mAddButtonContainer = null;
        target.mAddButton = null;
        target.mAddButtonIcon = null;
        target.mAddButtonText = null;
        target.mParticleDiffusionAnimView = null;
    }
}
