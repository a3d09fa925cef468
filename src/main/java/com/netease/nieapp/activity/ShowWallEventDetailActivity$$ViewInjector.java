/*
 * Binds the event detail screen's views. Each call finds a required view by id in the source and
 * casts it into the matching field of ShowWallEventDetailActivity. The animated button's view also
 * gets a click listener that forwards to onAnimBtnClicked. reset clears every field again so the
 * target stops holding the views.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class ShowWallEventDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error when an id is absent, so every one of these views must
   * exist in the layout. The third argument is the description ButterKnife puts in that error.
   */
  public static void inject(ButterKnife.Finder finder, final ShowWallEventDetailActivity target, Object source) {
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh, StringDecoder.decode(""));
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mTextViewHolder = (TextView) finder.findRequiredView(source, R.id.text_view_holder, StringDecoder.decode(""));
    View view = finder.findRequiredView(source, R.id.anim_btn, StringDecoder.decode(""));
    target.mAnimView = (ImageView) view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the first one is
    // handled, so a double tap runs onAnimBtnClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAnimBtnClicked();
      }
    });
    target.mTabViewContainer = finder.findRequiredView(source, R.id.tabview_container, StringDecoder.decode(""));
    target.mStickyTabView = (TabView) finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
    target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
    target.mToolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, StringDecoder.decode(""));
    target.mTabShadow = finder.findRequiredView(source, R.id.tab_shadow, StringDecoder.decode(""));
  }

  /**
   * Nulls the same eleven fields that inject sets, in the same order.
   */
  public static void reset(ShowWallEventDetailActivity target) {
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mTextViewHolder = null;
    target.mAnimView = null;
    target.mTabViewContainer = null;
    target.mStickyTabView = null;
    target.mParticleDiffusionAnimView = null;
    target.mToolbarShadow = null;
    target.mTabShadow = null;
  }
}
