/*
 * Attaches the toolbar field and the compare button's click handler for HeroDetailWVActivity. bind
 * stores the toolbar view on the target and wires R.id.compare to onCompareClick through a
 * debouncing listener. unbind clears only the toolbar field, so the listener stays on the view.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class HeroDetailWVActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.HeroDetailWVActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.compare, "method 'onCompareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompareClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
