/*
 * Connects the five view fields of a VideoDetailsActivity to views in the given source, and later
 * detaches them. For each field, bind looks up the view by its resource id with findRequiredView
 * and then casts it to the field's type with castView. The quoted field text goes along for
 * failure messages.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class VideoDetailsActivity$$ViewBinder<T extends VideoDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout that lacks one of these ids, or holds a view of
     * another type there, fails during binding instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (ToolbarView) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.partial_loading_view, "field 'mPartialLoadingView'");
        target.mPartialLoadingView = (LoadingView) finder.castView(view, R.id.partial_loading_view,
                "field 'mPartialLoadingView'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (ListView) finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view,
                "field 'mParticleDiffusionAnimView'");
        target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.castView(view,
                R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    }

    /**
     * Nulls each field that bind set, so the target keeps no view references after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mLoadingView = null;
        target.mPartialLoadingView = null;
        target.mList = null;
        target.mParticleDiffusionAnimView = null;
    }
}
