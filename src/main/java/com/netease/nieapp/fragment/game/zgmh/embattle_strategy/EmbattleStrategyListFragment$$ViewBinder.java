/*
 * Copies the fragment's five required views out of its inflated layout into its bound fields, then
 * clears them again. bind looks up each id with findRequiredView, so a layout missing list,
 * text_view_holder, embattle_btn, loading_view or particle_diffusion_anim_view fails here.
 * castView turns each view into its field's type.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;

public class EmbattleStrategyListFragment$$ViewBinder<T extends EmbattleStrategyListFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mList = finder.castView((View) finder
                .findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
        target.mTextViewHolder = finder.castView((View) finder
                        .findRequiredView(source, R.id.text_view_holder, "field 'mTextViewHolder'"),
                R.id.text_view_holder, "field 'mTextViewHolder'");
        target.mEmbattleBtn = finder.castView((View) finder
                        .findRequiredView(source, R.id.embattle_btn, "field 'mEmbattleBtn'"),
                R.id.embattle_btn, "field 'mEmbattleBtn'");
        target.mLoadingView = finder.castView((View) finder
                        .findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"),
                R.id.loading_view, "field 'mLoadingView'");
        target.mParticleDiffusionAnimView = finder.castView((View) finder
                        .findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'"),
                R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    }

    /**
     * Sets every field that bind filled back to null, so the fragment keeps no reference to the
     * destroyed view tree and must not use these fields afterwards.
     */
    @Override
    public void unbind(final T target) {
        target.mList = null;
        target.mTextViewHolder = null;
        target.mEmbattleBtn = null;
        target.mLoadingView = null;
        target.mParticleDiffusionAnimView = null;
    }
}
