/*
 * Dialog button handler that sets result code 4 on the held activity and finishes it.
 * WebViewErrorHandler uses it for the fatal-error alert.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.DialogInterface;

final class ErrorExitListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ErrorExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(4);
        activity.finish();
    }
}
