/*
 * Deferred step run after WeiboLoginTask succeeds: builds the authorization URL from the new
 * device id and key, loads it, and sets urlLoaded so it is not loaded again.
 */
package com.netease.mpay;

class LoadLoginResultRunnable implements Runnable {
    final WeiboLoginPage.WeiboLoginTask loginTask;
    final ServerApi.DeviceInfo loginResult;

    LoadLoginResultRunnable(WeiboLoginPage.WeiboLoginTask loginTask, ServerApi.DeviceInfo loginResult) {
        this.loginTask = loginTask;
        this.loginResult = loginResult;
    }

    public void run() {
        String loginUrl = loginTask.outer.buildAuthUrl(loginTask.outer.accountName, loginResult.deviceId, loginResult.key);
        loginTask.outer.webView.loadUrl(loginUrl);
        loginTask.outer.urlLoaded = true;
    }
}
