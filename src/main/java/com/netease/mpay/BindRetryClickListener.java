/*
 * Retry button of the bind login dialog: starts a fresh BindLoginTask on the same web view client,
 * with no arguments.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class BindRetryClickListener implements DialogInterface.OnClickListener {
    final WebBindPage.BindWebViewClient.BindLoginTask task;

    BindRetryClickListener(WebBindPage.BindWebViewClient.BindLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.client.new BindLoginTask().execute(new Integer[0]);
    }
}
