/*
 * Looks up each of the activity's six views by id in the source and stores it in the matching
 * field, casting to the field's declared type. The string passed with each lookup names the field,
 * so the library's error for an absent id says which field failed. unbind clears the same six
 * fields.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class FriendsSearchActivity$$ViewBinder<T extends FriendsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.keyword, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.keyword, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClearBtn'");
    target.mClearBtn = finder.castView(view, R.id.clear, "field 'mClearBtn'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.no_result_tip, "field 'mNoResultTip'");
    // No cast here because mNoResultTip is declared as a plain View.
    target.mNoResultTip = view;
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the activity no longer holds references to its views after
    // unbinding.
    target.mToolbar = null;
    target.mEditText = null;
    target.mClearBtn = null;
    target.mList = null;
    target.mNoResultTip = null;
    target.mSearchIcon = null;
  }
}
