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
    public void onSuccess(ServerApi.DeviceInfo deviceInfo) {

        AccountSwitcher accountSwitcher = new AccountSwitcher(owner.activity, owner.accountName, deviceInfo.deviceId, deviceInfo.screenWidth);

        LocalStore.EncryptedBlob blob = owner.accountStore.getEncryptedBlob();
        accountSwitcher.loadAccount(owner.accountName, deviceInfo.deviceModel, blob.label, deviceInfo.avatarUrl);

        if (callback != null) {
            LoginResult result = new LoginResult(blob.label, deviceInfo.deviceModel, deviceInfo.avatarUrl, deviceInfo.screenWidth, null);
            callback.onError(result);
        }
    }

    @Override
    public void onFailure(String stringResId) {
        owner.showToast(stringResId);
    }

}
