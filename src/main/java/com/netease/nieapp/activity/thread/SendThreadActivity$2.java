/*
 * Toggles the BiaoQing selector panel against the soft keyboard on each button click, sharing the
 * keyboardVisible and emojiPendingShow fields with the activity's layout listener.
 */
package com.netease.nieapp.activity.thread;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nieapp.widget.SafeClickListener;

class SendThreadActivity$2 extends SafeClickListener {
    final SendThreadActivity activity;

    SendThreadActivity$2(SendThreadActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
      // With the panel hidden and the keyboard up, the keyboard is hidden first and
      // emojiPendingShow is set so the layout listener opens the panel once the window grows back.
      if (activity.mBiaoQingSelectorView.getVisibility() == View.GONE) {
        if (activity.keyboardVisible) {
          InputMethodManager imm = (InputMethodManager) activity.getActivity()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(activity.mContent.getWindowToken(), 0);
          activity.emojiPendingShow = true;
        } else {
          activity.mBiaoQingSelectorView.show();
          activity.mBiaoQingBtn.setSelected(true);
        }
      } else {
        // With the panel open, it is closed and the keyboard is asked back for the currently
        // focused view.
        activity.mBiaoQingSelectorView.hide();
        activity.mBiaoQingBtn.setSelected(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), 0);
      }
    }
  }
