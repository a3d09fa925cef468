/*
 * Handles the result of a background login for a stored account. On success it refreshes the
 * account's display data through AccountSwitcher and passes a LoginResult to the controller's
 * listener. On failure it hands the stored entry and the message back to the controller, which
 * shows a confirmation dialog.
 */
package com.netease.mpay;

class AccountQueryCallback implements LoginTask.LoginListener {
    final LoginController outer;
    final LocalStore.StoredEntry storedEntry;
    final LocalStore.EncryptedBlob entryEncrypt;
    final LocalStore localStore;
    final Integer encryptedUserId;

    AccountQueryCallback(LoginController controller, LocalStore.StoredEntry storedEntry_, LocalStore.EncryptedBlob entryEncrypt_, LocalStore localStore_, Integer encryptedUserId_) {
        this.outer = controller;
        this.storedEntry = storedEntry_;
        this.entryEncrypt = entryEncrypt_;
        this.localStore = localStore_;
        this.encryptedUserId = encryptedUserId_;
    }

    @Override
    public void onLoginSuccess(ServerApi.AccountInfo accountInfo) {
        AccountSwitcher switcher = new AccountSwitcher(LoginController.activity, this.outer.appId, this.storedEntry.id, this.storedEntry.type);
        // A full account load runs only when the server reply lacks a nickname or an avatar. When
        // the reply has both, the icon is set directly from them.
        if (accountInfo.nickname==null || accountInfo.avatar==null) {
            switcher.loadAccount(this.outer.appId, accountInfo.userId, this.entryEncrypt.label, accountInfo.token);
        } else {
            switcher.loadIcon(accountInfo.nickname, accountInfo.avatar);
        }
        LoginResult entry = new LoginResult(this.entryEncrypt.label, accountInfo.userId, accountInfo.token, accountInfo.loginType, accountInfo.extra);
        outer.listener.onSuccess(entry);
    }

    @Override
    public void onLoginFailure(String msg) {
        outer.showConfirmDialog(localStore, storedEntry, msg, encryptedUserId);
    }
}
