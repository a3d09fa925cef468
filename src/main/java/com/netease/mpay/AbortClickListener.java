/*
 * Dialog button handler that ends the web login page as cancelled, reaching finishCancelled
 * through the login task's client and that client's fragment.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class AbortClickListener implements DialogInterface.OnClickListener {

    final WebLoginFragment.WebViewClientImpl.AsyncLoginTask parentTask;

    AbortClickListener(WebLoginFragment.WebViewClientImpl.AsyncLoginTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parentTask.client.fragment.finishCancelled();
    }
}
