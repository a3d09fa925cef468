package com.netease.mpay;

class LoadLoginResultRunnable implements Runnable {
    final WeiboLoginPage.WeiboLoginTask loginTask;
    final ServerApi.EncryptedData loginResult;

    LoadLoginResultRunnable(WeiboLoginPage.WeiboLoginTask loginTask, ServerApi.EncryptedData loginResult) {
        this.loginTask = loginTask;
        this.loginResult = loginResult;
    }

    public void run() {
        String loginUrl = loginTask.outer.buildAuthUrl(loginTask.outer.accountName, loginResult.iv, loginResult.data);
        loginTask.outer.webView.loadUrl(loginUrl);
        loginTask.outer.urlLoaded = true;
    }
}
