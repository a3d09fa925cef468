/*
 * Binds the OtpFragment's three progress bars, code text and activation text to views found by id
 * in a source, and sets those fields back to null in reset; inject must run before the fragment
 * reads the fields.
 */
package com.netease.nieapp.fragment;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class OtpFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of the five ids fails here
   * instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final OtpFragment target, Object source) {
    target.mProgressBar1 = (ProgressBar) finder.findRequiredView(source, R.id.otp_progress_1, "field 'mProgressBar1'");
    target.mProgressBar2 = (ProgressBar) finder.findRequiredView(source, R.id.otp_progress_2, "field 'mProgressBar2'");
    target.mProgressBar3 = (ProgressBar) finder.findRequiredView(source, R.id.otp_progress_3, "field 'mProgressBar3'");
    target.mOtpView = (TextView) finder.findRequiredView(source, R.id.otp, "field 'mOtpView'");
    target.mActivateText = (TextView) finder.findRequiredView(source, R.id.activate, "field 'mActivateText'");
  }

  public static void reset(OtpFragment target) {
    target.mProgressBar1 = null;
    target.mProgressBar2 = null;
    target.mProgressBar3 = null;
    target.mOtpView = null;
    target.mActivateText = null;
  }
}
