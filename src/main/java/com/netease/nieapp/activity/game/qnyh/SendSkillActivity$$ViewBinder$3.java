/*
 * Click listener that passes a debounced tap to the activity's talent-container handler; the
 * clicked view itself is not used.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendSkillActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final SendSkillActivity$$ViewBinder binder;
  final SendSkillActivity activity;

  SendSkillActivity$$ViewBinder$3(SendSkillActivity$$ViewBinder binder, SendSkillActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * The debouncing base class calls this only for taps it lets through, so quick repeat taps do
   * not reach the handler.
   */
  @Override public void doClick(View view) {
    this.activity.onTalentContainerClicked();
  }
}
