/*
 * Click listener for the send view that passes each click, after ButterKnife's debounce filtering,
 * to the target activity's onSendClick.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendThreadActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final SendThreadActivity$$ViewBinder binder;
    final SendThreadActivity target;

    SendThreadActivity$$ViewBinder$1(SendThreadActivity$$ViewBinder binder, SendThreadActivity target) {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onSendClick();
    }

}
