/*
 * Wires EmbattleActivity to its layout: bind finds the toolbar, grid and drag-layer views by ID,
 * casts each to its field type and stores it on the activity, then routes finish-button taps to
 * onFinishClick; unbind clears only the three fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class EmbattleActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.EmbattleActivity> implements ButterKnife.ViewBinder<T> {
  
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEmbattle = finder.castView((View)finder.findRequiredView(source, R.id.embattle, "field 'mEmbattle'"), R.id.embattle, "field 'mEmbattle'");
    target.mAnim = finder.castView((View)finder.findRequiredView(source, R.id.drag_layer, "field 'mAnim'"), R.id.drag_layer, "field 'mAnim'");
    View view;
    view = (View)finder.findRequiredView(source, R.id.finish_btn, "method 'onFinishClick'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap does not run onFinishClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onFinishClick();
      }
    });
  }
  
  public void unbind(T target) {
    target.mToolbar = null;
    target.mEmbattle = null;
    target.mAnim = null;
  }
}
