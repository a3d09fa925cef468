/*
 * Dialog button that ends the web bind flow after a bind login task, by finishing the activity
 * that hosts the bind page.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class BindFinishClickListener implements DialogInterface.OnClickListener {
    final WebBindPage.BindWebViewClient.BindLoginTask task;

    BindFinishClickListener(WebBindPage.BindWebViewClient.BindLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.client.page.activity.finish();
    }
}
