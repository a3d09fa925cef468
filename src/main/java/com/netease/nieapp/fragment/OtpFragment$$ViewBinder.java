/*
 * Binds the three progress bars, the code view and the activation text of the one-time-code screen
 * to the fragment, and clears them again in unbind. Each lookup needs its id in the layout, or
 * binding fails with a message naming the field.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class OtpFragment$$ViewBinder<T extends com.netease.nieapp.fragment.OtpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three bars map one to one onto the ids otp_progress_1 to otp_progress_3.
    view = finder.findRequiredView(source, R.id.otp_progress_1, "field 'mProgressBar1'");
    target.mProgressBar1 = finder.castView(view, R.id.otp_progress_1, "field 'mProgressBar1'");
    view = finder.findRequiredView(source, R.id.otp_progress_2, "field 'mProgressBar2'");
    target.mProgressBar2 = finder.castView(view, R.id.otp_progress_2, "field 'mProgressBar2'");
    view = finder.findRequiredView(source, R.id.otp_progress_3, "field 'mProgressBar3'");
    target.mProgressBar3 = finder.castView(view, R.id.otp_progress_3, "field 'mProgressBar3'");
    view = finder.findRequiredView(source, R.id.otp, "field 'mOtpView'");
    target.mOtpView = finder.castView(view, R.id.otp, "field 'mOtpView'");
    view = finder.findRequiredView(source, R.id.activate, "field 'mActivateText'");
    target.mActivateText = finder.castView(view, R.id.activate, "field 'mActivateText'");
  }

  /**
   * Nulls the five fields so the fragment no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.mProgressBar1 = null;
    target.mProgressBar2 = null;
    target.mProgressBar3 = null;
    target.mOtpView = null;
    target.mActivateText = null;
  }
}
