/*
 * Binds the retry holder's retry control and failed-text label by R.id through ButterKnife,
 * throwing at bind if either id is missing. unbind clears both fields so the holder no longer
 * holds those views.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FindFriendsActivity$StackRetryHolder$$ViewBinder<T extends FindFriendsActivity$StackRetryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.retry = finder.castView(finder.<View>findRequiredView(source, R.id.retry, "field 'retry'"), R.id.retry, "field 'retry'");
    target.failedText = finder.castView(finder.<View>findRequiredView(source, R.id.failed_text, "field 'failedText'"), R.id.failed_text, "field 'failedText'");
  }

  @Override public void unbind(T target) {
    target.retry = null;
    target.failedText = null;
  }
}
