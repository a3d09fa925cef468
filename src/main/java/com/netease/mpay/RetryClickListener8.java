package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener8 implements DialogInterface.OnClickListener {
    final WebBindPage.BindWebViewClient.BindLoginTask task;

    RetryClickListener8(WebBindPage.BindWebViewClient.BindLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.client.new BindLoginTask().execute(new Integer[0]);
    }
}
