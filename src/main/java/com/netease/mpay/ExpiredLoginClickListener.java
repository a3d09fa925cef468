/*
 * Handles the expired-login alert's button by dropping the bound account entry from the page's
 * local store, setting result code 3 and finishing the activity.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ExpiredLoginClickListener implements DialogInterface.OnClickListener {
    final WebBindPage.BindWebViewClient client;

    ExpiredLoginClickListener(WebBindPage.BindWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        client.page.accountHelper.removeEntry(client.page.bindInfo.name, client.page.bindInfo.token);
        client.page.activity.setResult(3);
        client.page.activity.finish();
    }
}
