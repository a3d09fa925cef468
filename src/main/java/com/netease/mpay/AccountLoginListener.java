/*
 * Holds two adapters. The outer class forwards the account-status fragment's page, cancel and
 * title events to a MobileLoginController. The nested Weibo class receives the Weibo SDK's OAuth
 * outcome for an AccountLoginActivity. On success it stores the token parsed from the result
 * bundle on the owner, then runs a new LoginTask. Cancel and SDK errors both finish the owner's
 * activity with result code 4.
 */
package com.netease.mpay;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class AccountLoginListener implements login.ui.AccountStatusFragment.StatusHost {
    final MobileLoginController host;

    AccountLoginListener(MobileLoginController controller) {
        host = controller;
    }

    /**
     * Intentionally empty: a refresh request from the status fragment changes nothing in the
     * controller.
     */
    public void onRefresh() {
    }

    @Override
    public void onAction(LoginPageHost.LoginPage page) {
        host.openPage(page);
    }

    @Override
    public void onCancel() {
        host.finishCancelled();
    }

    @Override
    public void onTitleChanged(String title) {
        host.setActionBarTitle(title);
    }

    /** The Weibo sign-in listener of {@link AccountLoginActivity}. */
    static class Weibo implements WeiboAuthListener {

        final AccountLoginActivity owner;

        Weibo(AccountLoginActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel() {
            owner.activity.setResult(4);
            owner.activity.finish();
        }

        @Override
        public void onComplete(Bundle values) {
            owner.credentials = Oauth2AccessToken.parseAccessToken(values);
            // LoginTask is an inner class of AccountLoginActivity, so it is created through the
            // owner instance and can read the credentials stored on the line above.
            owner.new LoginTask().execute();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            owner.activity.setResult(4);
            owner.activity.finish();
        }
    }
}
