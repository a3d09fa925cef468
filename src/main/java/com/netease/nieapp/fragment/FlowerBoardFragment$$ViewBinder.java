/*
 * Connects the fragment's view fields to views found by id under the inflated layout, and
 * disconnects them again. bind looks up each id under source; typed fields go through castView,
 * while mTabShadow and mEmptyView take the found view as a plain View. unbind nulls the same eight
 * fields. The fragment calls bind through ButterKnife.bind(this, view) in onCreateView, before
 * onViewCreated uses any of these fields.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class FlowerBoardFragment$$ViewBinder<T extends FlowerBoardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field being filled, so a failed lookup or cast can report
   * which field it was; the id order here has no effect on the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = view == null ? null : finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = view == null ? null : finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.params_view, "field 'mParamsView'");
    target.mParamsView = view == null ? null : finder.castView(view, R.id.params_view, "field 'mParamsView'");
    view = finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
    target.mTabShadow = view;
    view = finder.findRequiredView(source, R.id.send_flower_anim_view, "field 'mSendFlowerAnimView'");
    target.mSendFlowerAnimView = view == null ? null : finder.castView(view, R.id.send_flower_anim_view, "field 'mSendFlowerAnimView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = view == null ? null : finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.empty_button, "field 'mEmptyButton'");
    target.mEmptyButton = view == null ? null : finder.castView(view, R.id.empty_button, "field 'mEmptyButton'");
  }

  /**
   * Nulls every field that bind assigns, so the fragment no longer refers to the row views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mLoadingView = null;
    target.mParamsView = null;
    target.mTabShadow = null;
    target.mSendFlowerAnimView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
