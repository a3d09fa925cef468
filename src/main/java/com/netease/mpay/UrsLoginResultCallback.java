/*
 * Routes each outcome of the controller's login for a stored entry. Success loads the account and
 * reports a LoginResult to the controller's listener; each other outcome opens a further step on
 * the controller, carrying encryptedUserId along.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class UrsLoginResultCallback implements LoginTasks.UrsLoginTask.Listener {
    final LoginController controller;
    final LocalStore.EncryptedBlob blob;
    final Integer encryptedUserId;
    final LocalStore localStore;
    final LocalStore.StoredEntry storedEntry;

    UrsLoginResultCallback(LoginController controller_, LocalStore.EncryptedBlob blob_, Integer encryptedUserId_, LocalStore localStore_, LocalStore.StoredEntry storedEntry_) {
        this.controller = controller_;
        this.blob = blob_;
        this.encryptedUserId = encryptedUserId_;
        this.localStore = localStore_;
        this.storedEntry = storedEntry_;
    }

    @Override
    public void onSuccess(LocalStore.LoginEntry loginEntry) {
        // The account is loaded through AccountSwitcher before the listener hears of success.
        new AccountSwitcher(LoginController.activity, this.controller.appId, loginEntry.id, loginEntry.type).loadAccount(this.controller.appId, loginEntry.name, this.blob.label, loginEntry.token);
        // The label comes from the stored blob, not from the login entry.
        LoginResult entry = new LoginResult(this.blob.label, loginEntry.name, loginEntry.token, loginEntry.type, loginEntry.getExtra());
        controller.listener.onSuccess(entry);
    }

    @Override
    public void onError(String err) {
        controller.startPasswordLogin(err, StringDecoder.decode(""), controller.listener, encryptedUserId);
    }

    @Override
    public void onPayment(String userId, String hashPassword, int phone, int id, int username, String otpToken) {
        controller.startLoginForResult(userId, hashPassword, phone, id, username, otpToken, StringDecoder.decode(""), controller.listener, encryptedUserId);
    }

    @Override
    public void onWarning(String errMsg) {
        // intValue unboxes encryptedUserId, so it must not be null on this path.
        controller.startAuthForResult(errMsg, StringDecoder.decode(""), controller.listener, encryptedUserId.intValue());
    }

    @Override
    public void onCancel(String errMsg) {
        // Cancel passes the store and stored entry captured at construction to the controller's
        // confirm dialog.
        controller.showConfirmDialog(localStore, storedEntry, errMsg, encryptedUserId);
    }
}
