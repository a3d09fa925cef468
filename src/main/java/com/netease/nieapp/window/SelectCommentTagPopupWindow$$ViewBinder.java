/*
 * When bound, finds the view with id list in the popup's inflated layout and stores it in mList.
 * On unbind it clears that field again.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class SelectCommentTagPopupWindow$$ViewBinder<T extends com.netease.nieapp.window.SelectCommentTagPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (ListView) finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
