/*
 * Receives the outcome of the guest login started by LoginLauncher.startRemoteLogin. On success it
 * loads the guest account through an AccountSwitcher, using the label of the owner store's
 * encrypted blob. It then passes a LoginResult to the page callback, if one was given. On failure
 * it shows the supplied message as a toast.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.AccountSwitcher;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginHelper;
import com.netease.mpay.LoginResult;
import com.netease.mpay.PageCallback;
import com.netease.mpay.ServerApi;

class ServerResultHandler implements LoginHelper.LoginCallback {

    final LoginLauncher owner;
    final PageCallback callback;

    ServerResultHandler(LoginLauncher owner, PageCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ServerApi.GuestLoginResult guest) {

        AccountSwitcher accountSwitcher = new AccountSwitcher(owner.activity, owner.accountName, guest.displayName, guest.loginType);

        // The same blob label goes both to the switcher and into the LoginResult, so both refer to
        // one stored label.
        LocalStore.EncryptedBlob blob = owner.accountStore.getEncryptedBlob();
        accountSwitcher.loadAccount(owner.accountName, guest.userId, blob.label, guest.token);

        if (callback != null) {
            callback.onError(new LoginResult(blob.label, guest.userId, guest.token, guest.loginType, null));
        }
    }

    @Override
    public void onFailure(String stringResId) {
        owner.showToast(stringResId);
    }

}
