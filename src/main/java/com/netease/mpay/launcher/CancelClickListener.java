/*
 * Dialog cancel handler that abandons the login on the shared ConnectionState. It clears sandbox
 * mode, marks the account switcher as logged out, drops the pending entry, reports onBack and
 * finishes with result 11.
 */
package com.netease.mpay.launcher;

import android.content.DialogInterface;

import com.netease.mpay.AccountSwitcher;
import com.netease.mpay.LocalStore;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ConnectionState parent;

    CancelClickListener(ConnectionState parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocalStore.sandboxMode = false;
        AccountSwitcher.loggedOut = true;
        parent.pendingEntry = null;
        parent.callback.onBack();
        parent.activity.setResult(11);
        parent.activity.finish();
    }
}
