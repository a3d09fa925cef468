/*
 * Retry button of the web-login error dialog. It starts a new AsyncLoginTask with the failed
 * task's account and token, because an AsyncTask instance runs only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class WebLoginRetryClickListener implements DialogInterface.OnClickListener {

    final WebLoginFragment.WebViewClientImpl.AsyncLoginTask parentTask;

    WebLoginRetryClickListener(WebLoginFragment.WebViewClientImpl.AsyncLoginTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (this.parentTask.client.new AsyncLoginTask(this.parentTask.account,this.parentTask.token)).execute(new Integer[0]);
    }
}
