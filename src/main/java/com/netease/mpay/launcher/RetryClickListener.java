/*
 * Dialog button handler that retries the login for the account currently selected on the shared
 * ConnectionState.
 */
package com.netease.mpay.launcher;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final ConnectionState parent;

    RetryClickListener(ConnectionState parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.retryLogin(parent.selected);
    }
}
