/*
 * Cancels the config fetch task, interrupting its worker thread, when the user cancels the task's
 * progress dialog.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class ConfigCancelListener implements DialogInterface.OnCancelListener {

    final LoginConfigLoader.ConfigFetchTask task;

    ConfigCancelListener(LoginConfigLoader.ConfigFetchTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
