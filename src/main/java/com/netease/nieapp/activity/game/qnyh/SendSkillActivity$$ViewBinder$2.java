/*
 * Click listener that passes a debounced tap to the activity's skill-container handler; the
 * clicked view itself is not used.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendSkillActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final SendSkillActivity$$ViewBinder binder;
  final SendSkillActivity activity;

  SendSkillActivity$$ViewBinder$2(SendSkillActivity$$ViewBinder binder, SendSkillActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * The handler is called on the activity captured at construction, so this listener keeps that
   * activity reachable while attached.
   */
  @Override public void doClick(View view) {
    this.activity.onSkillContainerClicked();
  }
}
