/*
 * Forwards a login result to ScanCodePayLogin: a successful guest login goes on to
 * checkAccountAndPay, and a failure ends the flow through finishWithError with its message.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.ServerApi;
import com.netease.mpay.LoginHelper;

class AccountCheckCallback implements LoginHelper.LoginCallback {

    final ScanCodePayLogin owner;

    AccountCheckCallback(ScanCodePayLogin target) {
        owner = target;
    }

    @Override
    public void onSuccess(ServerApi.GuestLoginResult guest) {
        owner.checkAccountAndPay();
    }

    @Override
    public void onFailure(String message) {
        owner.finishWithError(message);
    }

}
