/*
 * When bound, finds the view with id list in the skill popup's inflated layout and assigns it to
 * mList. Unbinding sets mList back to null.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class StzbSkillSelectorPopupWindow$$ViewBinder<T extends com.netease.nieapp.window.StzbSkillSelectorPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout holds no view with
    // this id.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (ListView) finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
