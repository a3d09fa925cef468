/*
 * A dialog button that retries: it builds a fresh ConfirmHost from the old task's activity, game
 * id and callback.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class ConfigRetryClickListener implements DialogInterface.OnClickListener {
    final ConfirmHost task;

    ConfigRetryClickListener(ConfirmHost task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ConfirmHost retryTask = new ConfirmHost(task.activity, task.gameId, task.callback);
        // Runs with no Integer arguments; the old task object is never executed again.
        retryTask.execute(new Integer[0]);
    }
}
