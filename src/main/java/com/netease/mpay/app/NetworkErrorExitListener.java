/*
 * Dialog button handler that sets result code 4 on its activity and finishes it.
 * WebViewErrorHandler attaches it to the proxy-authentication alert.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkErrorExitListener implements DialogInterface.OnClickListener {
    final Activity activity;

    NetworkErrorExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(4);
        activity.finish();
    }
}
