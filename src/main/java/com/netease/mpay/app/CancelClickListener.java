/*
 * Cancel button handler for the prompt LoginInfoLoadTask shows after a failed load; it finishes
 * the WebLoginPage activity without setting a result here.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WebLoginPage.PageWebViewClient.LoginInfoLoadTask task;

    CancelClickListener(WebLoginPage.PageWebViewClient.LoginInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.client.page.activity.finish();
    }
}
