package com.netease.mpay;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

class AccountLoginListener implements WeiboAuth.AuthListener {

    final AccountLoginActivity owner;

    AccountLoginListener(AccountLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.activity.setResult(4);
        owner.activity.finish();
    }

    @Override
    public void onComplete(Bundle values) {
        owner.credentials = WeiboAuth.AuthSession.fromBundle(values);
        owner.new LoginTask().execute();
    }

    @Override
    public void onError(WeiboException e) {
        owner.activity.setResult(4);
        owner.activity.finish();
    }

}
