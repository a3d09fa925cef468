/*
 * Click handler that sets result code 4 and finishes the activity; it is the abort button of the
 * login flow's retriable network-error alert.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkErrorFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;

    NetworkErrorFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        activity.finish();
    }
}
