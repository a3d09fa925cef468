/*
 * Looks up six views of a VideoDetailsActivity by resource id and stores each in a field, cast to
 * its view class. reset clears all six, so any field read before inject or after reset is null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoDetailsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.VideoDetailsActivity target, Object source) {
        target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
        // Two LoadingView fields come from distinct ids, loading_view and partial_loading_view.
        // Swapping the ids would bind each field to the other view.
        target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
        target.mPartialLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.partial_loading_view, StringDecoder.decode(""));
        target.mList = (android.widget.ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
        target.mParticleDiffusionAnimView = (com.netease.nieapp.view.ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
        target.mCommentView = (com.netease.nieapp.view.comment.CommentView) finder.findRequiredView(source, R.id.comment, StringDecoder.decode(""));
    }

    /**
     * Nulls the same six fields that inject sets, so a field added to inject needs a matching line
     * here.
     */
    public static void reset(com.netease.nieapp.activity.VideoDetailsActivity target) {
        target.mToolbar = null;
        target.mLoadingView = null;
        target.mPartialLoadingView = null;
        target.mList = null;
        target.mParticleDiffusionAnimView = null;
        target.mCommentView = null;
    }
}
