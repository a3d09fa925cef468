/*
 * Binds FromMeHolder rows by first running the base binder for the sixteen shared views, then
 * looking up the status tip area, the failed icon and the sending indicator. unbind likewise
 * clears the base fields before these three. The tip area is stored as a plain View without a
 * cast.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatMessagesAdapter$FromMeHolder$$ViewBinder<T extends ChatMessagesAdapter.FromMeHolder> extends ChatMessagesAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.status_tip_area, "field 'tipArea'");
    target.tipArea = view;
    view = finder.findRequiredView(source, R.id.failed, "field 'failed'");
    target.failed = finder.castView(view, R.id.failed, "field 'failed'");
    view = finder.findRequiredView(source, R.id.sending, "field 'sending'");
    target.sending = finder.castView(view, R.id.sending, "field 'sending'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tipArea = null;
    target.failed = null;
    target.sending = null;
  }
}
