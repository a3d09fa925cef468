/*
 * Click listener that passes a debounced tap to the activity's send handler; the clicked view
 * itself is not used.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendSkillActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final SendSkillActivity$$ViewBinder binder;
  final SendSkillActivity activity;

  SendSkillActivity$$ViewBinder$4(SendSkillActivity$$ViewBinder binder, SendSkillActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * Because quick repeat taps are dropped by the base class, a fast double tap does not call the
   * send handler twice.
   */
  @Override public void doClick(View view) {
    this.activity.onSendClicked();
  }
}
