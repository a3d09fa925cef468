/*
 * After login, runs the send checks in order: enough flowers for the reward, then the minimum
 * interval since lastSendTime, then either the progress dialog while images compress or an
 * immediate send of the built draft.
 */
package com.netease.nieapp.activity.thread;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.FlowerAvailability;
import com.netease.nieapp.widget.LoginManager;

class SendThreadActivity$6 implements LoginManager.LoginCallback {
    final SendThreadActivity activity;

    SendThreadActivity$6(SendThreadActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onLogin(LoginUser user) {
      if (FlowerAvailability.getFlowerCount() < activity.rewardFlowers) {
        new AlertDialog.Builder(activity.getActivity())
                .setMessage("鲜花数量不足")
                .setPositiveButton("更改悬赏数量",
                        new SendThreadActivity$6$1(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
      } else {
        long currentTick = SystemClock.elapsedRealtime();
        // A negative lastSendTime skips this check; after a send at 100000 ms with a 30 s
        // interval, any tick up to 130000 ms is refused.
        if (SendThreadActivity.lastSendTime >= 0
                && SendThreadActivity.lastSendTime + SendThreadActivity.sendConfig.sendIntervalSeconds * 1000
                >= currentTick) {
          Toast.makeText(activity.getActivity(),
                  SendThreadActivity.sendConfig.sendIntervalMessage, Toast.LENGTH_SHORT).show();
        } else {
          // While images compress, the dialog stays up and the compression callback sends once all
          // are done.
          if (activity.hasPendingImages() && !activity.isFinishing()) {
            activity.progressDialog.show();
          } else {
            SendThreadActivity.sendDraft(activity, activity.buildDraft());
          }
        }
      }
    }
  }
