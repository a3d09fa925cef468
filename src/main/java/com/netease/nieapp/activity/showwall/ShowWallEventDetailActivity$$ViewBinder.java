/*
 * Binds the event-detail activity's views from the given source into its fields. It also attaches
 * a click listener on the upload button that calls the activity's onAnimBtnClicked. Each lookup
 * passes a description naming the field, which ButterKnife puts in its error when a required id is
 * absent. unbind releases all ten view references again.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ShowWallEventDetailActivity$$ViewBinder<T extends ShowWallEventDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'"), R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
        target.mTextViewHolder = finder.castView((View) finder.findRequiredView(source, R.id.text_view_holder, "field 'mTextViewHolder'"), R.id.text_view_holder, "field 'mTextViewHolder'");
        View view;
        // One lookup serves two purposes: it fills the field and it is the view that receives the
        // click listener.
        view = finder.findRequiredView(source, R.id.anim_btn, "field 'mAnimView' and method 'onAnimBtnClicked'");
        target.mAnimView = finder.castView(view, R.id.anim_btn, "field 'mAnimView'");
        // ButterKnife's debouncing listener merges back-to-back taps into a single doClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnimBtnClicked();
            }
        });
        target.mStickyTabView = finder.castView((View) finder.findRequiredView(source, R.id.tabview, "field 'mStickyTabView'"), R.id.tabview, "field 'mStickyTabView'");
        target.mParticleDiffusionAnimView = finder.castView((View) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'"), R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
        // No castView is needed here because these two fields are declared as plain View.
        target.mToolbarShadow = (View) finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
        target.mTabShadow = (View) finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.mToolbar = null;
        target.mLoadingView = null;
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.mTextViewHolder = null;
        target.mAnimView = null;
        target.mStickyTabView = null;
        target.mParticleDiffusionAnimView = null;
        target.mToolbarShadow = null;
        target.mTabShadow = null;
    }
}
