/*
 * Retry button handler for the failed-load prompt. It re-reads the stored account info into the
 * failed task and starts a new LoginInfoLoadTask on the same client, which reads the store again
 * itself.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final WebLoginPage.PageWebViewClient.LoginInfoLoadTask task;

    RetryClickListener(WebLoginPage.PageWebViewClient.LoginInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.cachedLoginInfo = this.task.client.page.helper.getAccountInfo();
        this.task.client.new LoginInfoLoadTask().execute(new Integer[0]);
    }
}
