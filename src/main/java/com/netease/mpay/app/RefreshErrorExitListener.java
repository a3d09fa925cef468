/*
 * Dialog button handler that sets result code 4 and finishes the activity. WebViewErrorHandler
 * makes it the exit button of the retriable-error confirm.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.DialogInterface;

final class RefreshErrorExitListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RefreshErrorExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(4);
        activity.finish();
    }
}
