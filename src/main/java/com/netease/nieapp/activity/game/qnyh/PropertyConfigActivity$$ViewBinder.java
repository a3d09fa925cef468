/*
 * Binds a PropertyConfigActivity to its layout. bind looks up each required view by id, casts it
 * into the matching field, and hooks the level field and the save button to debounced click
 * listeners that call onLevelClicked and onSaveClicked. unbind sets the fields back to null.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

@SuppressWarnings("unchecked")
public class PropertyConfigActivity$$ViewBinder<T extends PropertyConfigActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is missing from the layout, using the given description
     * in its message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mToolbar = finder.castView(
                finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
                R.id.toolbar, "field 'mToolbar'");
        target.mLoadingView = finder.castView(
                finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'"),
                R.id.loading, "field 'mLoadingView'");
        target.mScrollView = finder.castView(
                finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'"),
                R.id.scrollview, "field 'mScrollView'");
        target.mJobGrid = finder.castView(
                finder.findRequiredView(source, R.id.job_grid, "field 'mJobGrid'"),
                R.id.job_grid, "field 'mJobGrid'");
        // The level field is both stored and made clickable, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.level_edit, "field 'mLevelEdit' and method 'onLevelClicked'");
        target.mLevelEdit = finder.castView(view, R.id.level_edit, "field 'mLevelEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onLevelClicked();
            }
        });
        target.mSceneGrid = finder.castView(
                finder.findRequiredView(source, R.id.scene_grid, "field 'mSceneGrid'"),
                R.id.scene_grid, "field 'mSceneGrid'");
        target.mSaveContainer = finder.findRequiredView(source, R.id.save_container, "field 'mSaveContainer'");
        // The save button is bound only for its click and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.save, "method 'onSaveClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSaveClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mLoadingView = null;
        target.mScrollView = null;
        target.mJobGrid = null;
        target.mLevelEdit = null;
        target.mSceneGrid = null;
        target.mSaveContainer = null;
    }
}
