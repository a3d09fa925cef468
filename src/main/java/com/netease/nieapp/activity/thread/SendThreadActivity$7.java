/*
 * Watches root-view height changes to infer the soft keyboard, keeping keyboardVisible, the
 * BiaoQing panel and its button state in step.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;
import android.view.ViewTreeObserver;

class SendThreadActivity$7 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SendThreadActivity activity;
    final View rootView;

    SendThreadActivity$7(SendThreadActivity activity, View view) {
      this.activity = activity;
      this.rootView = view;

    }

    @Override
    public void onGlobalLayout() {
      int currentHeight = rootView.getHeight();
      // The first layout only records a baseline, since no change can be judged yet.
      if (activity.lastLayoutHeight == 0) {
        activity.lastLayoutHeight = currentHeight;
      } else {
        if (currentHeight != activity.lastLayoutHeight) {
          // A shrink counts as the keyboard opening and hides the selector; a growth counts as it
          // closing and opens the panel if one is pending, else hides the whole content area.
          if (currentHeight < activity.lastLayoutHeight) { // keyboard shown
            activity.keyboardVisible = true;
            activity.showEmojiPanel();
            activity.mBiaoQingSelectorView.hide();
            activity.mBiaoQingBtn.setSelected(false);
          } else {
            activity.keyboardVisible = false;
            if (activity.emojiPendingShow) {
              activity.emojiPendingShow = false;
              activity.mBiaoQingSelectorView.show();
              activity.mBiaoQingBtn.setSelected(true);
            } else {
              activity.mBiaoQingSelectorView.hide();
              activity.mBiaoQingBtn.setSelected(false);
              activity.mBiaoQingContentArea.setVisibility(View.GONE);
            }
          }
        }
        activity.lastLayoutHeight = currentHeight;
      }
    }
  }
