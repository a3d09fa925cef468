package com.netease.nieapp.activity.thread;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

/**
 * Opens the reward picker with the current count; the choice returns to onActivityResult under
 * 114.
 */
class SendThreadActivity$4 extends SafeClickListener {
    final SendThreadActivity activity;

    SendThreadActivity$4(SendThreadActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
      OfferRewardActivity.start(activity.getActivity(),
              activity.rewardFlowers, 114);
    }
  }
