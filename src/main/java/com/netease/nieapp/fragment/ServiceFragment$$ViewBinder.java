/*
 * Binds the service screen's code block, its activated block, the server-time text, the
 * unbound-code entry and the entries container to the fragment. bind needs every id in the layout
 * and fails with an error naming the field otherwise. unbind clears the same five fields.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ServiceFragment$$ViewBinder<T extends com.netease.nieapp.fragment.ServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The code block and its activated block come from separate ids, so both views exist after
    // binding at the same time.
    view = finder.findRequiredView(source, R.id.otp_block, "field 'mOtpBlock'");
    target.mOtpBlock = finder.castView(view, R.id.otp_block, "field 'mOtpBlock'");
    view = finder.findRequiredView(source, R.id.otp_activated_block, "field 'mOtpActivatedBlock'");
    target.mOtpActivatedBlock = finder.castView(view, R.id.otp_activated_block, "field 'mOtpActivatedBlock'");
    view = finder.findRequiredView(source, R.id.otp_server_time, "field 'mOtpServerTime'");
    target.mOtpServerTime = finder.castView(view, R.id.otp_server_time, "field 'mOtpServerTime'");
    view = finder.findRequiredView(source, R.id.otp_without_binding, "field 'mOtpWithoutBinding'");
    target.mOtpWithoutBinding = finder.castView(view, R.id.otp_without_binding, "field 'mOtpWithoutBinding'");
    view = finder.findRequiredView(source, R.id.entries_container, "field 'mEntriesContainer'");
    target.mEntriesContainer = finder.castView(view, R.id.entries_container, "field 'mEntriesContainer'");
  }

  /**
   * Each field set in bind is set back to null.
   */
  @Override public void unbind(T target) {
    target.mOtpBlock = null;
    target.mOtpActivatedBlock = null;
    target.mOtpServerTime = null;
    target.mOtpWithoutBinding = null;
    target.mEntriesContainer = null;
  }
}
