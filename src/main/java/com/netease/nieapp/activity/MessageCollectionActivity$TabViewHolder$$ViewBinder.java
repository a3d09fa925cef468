package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MessageCollectionActivity$TabViewHolder$$ViewBinder<T extends com.netease.nieapp.activity.MessageCollectionActivity.TabViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_text, "field 'title'");
    target.title = finder.castView(view, R.id.tab_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.tab_text_on, "field 'titleOn'");
    target.titleOn = finder.castView(view, R.id.tab_text_on, "field 'titleOn'");
    view = finder.findRequiredView(source, R.id.tip_num, "field 'tipNum'");
    target.tipNum = finder.castView(view, R.id.tip_num, "field 'tipNum'");
    view = finder.findRequiredView(source, R.id.tip_new, "field 'tipNew'");
    target.tipNew = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.titleOn = null;
    target.tipNum = null;
    target.tipNew = null;
  }
}
