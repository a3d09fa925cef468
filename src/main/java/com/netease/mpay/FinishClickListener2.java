package com.netease.mpay;

import android.content.DialogInterface;

class FinishClickListener2 implements DialogInterface.OnClickListener {
    final WebBindPage.BindWebViewClient.BindLoginTask task;

    FinishClickListener2(WebBindPage.BindWebViewClient.BindLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.client.page.activity.finish();
    }
}
