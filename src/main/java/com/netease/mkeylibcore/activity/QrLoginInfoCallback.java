/*
 * Handles the reply to a QR code login request for a chosen account. Success moves on to
 * confirmation with the account and the returned info. Otherwise the result code decides: 2 offers
 * a rescan, 1 asks the user to log in again as the same account, 65537 shows the activity's
 * prompt, and any other code shows the message.
 */
package com.netease.mkeylibcore.activity;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.EkeyApi;

import callback.ApiCallback;

class QrLoginInfoCallback implements ApiCallback<EkeyApi.QrCodeLoginInfo> {

    final QrLoginUrsCallback parent;

    final String loginUrs;

    QrLoginInfoCallback(QrLoginUrsCallback parent, String loginUrs) {
        this.parent = parent;
        this.loginUrs = loginUrs;
    }

    @Override
    public void onResult(AsyncResult<EkeyApi.QrCodeLoginInfo> result) {
        parent.activity.hideProgress();

        if (result.success) {
            parent.activity.startConfirm(parent.ursInfo.id,
                    parent.ursInfo.ursName, loginUrs, result.data);
            return;
        }

        if (result.code == 2L) {
            parent.activity.showAlertWithPositive(result.message, StringDecoder.decode(""),
                    new RescanDialogListener(this));
            return;
        }

        // A new QrLoginUrsCallback is passed, so a successful re-login repeats the QR login
        // request.
        if (result.code == 1L) {
            // 让用户选择身份重新登录
            parent.activity.ursPicker.reLogin(parent.ursInfo.id,
                    parent.ursInfo.ursName, new QrLoginUrsCallback(parent.activity, parent.ursInfo));
            return;
        }

        if (result.code == 65537L) {
            parent.activity.showPrompt();
            return;
        }

        parent.activity.showAlert(result.message, StringDecoder.decode(""));
    }

}
