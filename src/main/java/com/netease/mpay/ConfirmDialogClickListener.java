/*
 * Confirm button: forgets a stored account entry, then starts a scan login for the given encrypted
 * user id.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final LoginController controller;
    final LocalStore localStore;
    final LocalStore.StoredEntry storedEntry;
    final Integer encryptedUserId;

    ConfirmDialogClickListener(LoginController controller_, LocalStore localStore_, LocalStore.StoredEntry storedEntry_, Integer encryptedUserId_) {
        this.controller = controller_;
        this.localStore = localStore_;
        this.storedEntry = storedEntry_;
        this.encryptedUserId = encryptedUserId_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The entry is removed before the scan login starts, so that login runs without the stored
        // account.
        this.localStore.removeEntry(this.storedEntry.id, this.storedEntry.token);
        controller.startScanLogin(controller.listener, encryptedUserId);
    }
}
