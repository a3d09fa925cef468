package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserFragment$$ViewBinder<T extends com.netease.nieapp.fragment.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entries_container, "field 'mEntriesContainer'");
    target.mEntriesContainer = (LinearLayout) finder.castView(view, R.id.entries_container, "field 'mEntriesContainer'");
  }

  @Override public void unbind(T target) {
    target.mEntriesContainer = null;
  }
}
