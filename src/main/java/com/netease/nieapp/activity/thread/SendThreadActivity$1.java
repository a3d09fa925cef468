/*
 * Click listener that turns a click, delivered through SafeClickListener's onSafeClick, into the
 * activity's back action.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class SendThreadActivity$1 extends SafeClickListener {
    final SendThreadActivity activity;

    SendThreadActivity$1(SendThreadActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
      activity.onBackPressed();
    }
  }
