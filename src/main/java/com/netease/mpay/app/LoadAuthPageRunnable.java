package com.netease.mpay.app;

/**
 * Opens the Weibo authorisation page of this device, once the device is registered.
 */
class LoadAuthPageRunnable implements Runnable {
    final WeiboLoginActivity owner;
    final String deviceId;
    final byte[] deviceKey;

    LoadAuthPageRunnable(WeiboLoginActivity owner, String deviceId, byte[] deviceKey) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
    }

    @Override
    public void run() {
        if (owner.activity.isFinishing()) {
            return;
        }
        owner.loginStarted = true;
        owner.webView.loadUrl(owner.buildOauthUrl(owner.gameId, deviceId, deviceKey));
    }
}
