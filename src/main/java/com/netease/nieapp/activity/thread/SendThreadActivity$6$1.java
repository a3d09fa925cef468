/*
 * Dialog button handler that opens OfferRewardActivity with the activity's current rewardFlowers
 * and code 114, reaching the activity through the enclosing login callback.
 */
package com.netease.nieapp.activity.thread;

import android.content.DialogInterface;

class SendThreadActivity$6$1 implements DialogInterface.OnClickListener {
    final SendThreadActivity$6 parent;

    SendThreadActivity$6$1(SendThreadActivity$6 parent) {
      this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
      OfferRewardActivity.start(parent.activity.getActivity(), parent.activity.rewardFlowers,
              114);
    }
  }
