/*
 * Receives the outcome of logging in to one bound account on the QR account picker. On success it
 * stores the returned ursGuid as the account id and sends the QR login request, whose reply goes
 * to QrLoginInfoCallback. On cancel it clears the pending flag and the selection and redraws the
 * list.
 */
package com.netease.mkeylibcore.activity;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.core.DataStructure;
import com.netease.mkeylibcore.util.ListItemAdapter;
import com.netease.mkeylibcore.util.LoginCallback;

class QrLoginUrsCallback implements LoginCallback {

    final QrCodeLoginPickUrsActivity activity;

    DataStructure.BoundUrsInfo ursInfo;

    public QrLoginUrsCallback(QrCodeLoginPickUrsActivity activity,
            DataStructure.BoundUrsInfo ursInfo) {
        this.activity = activity;
        this.ursInfo = ursInfo;
    }

    @Override
    public void onLoginSuccess(String accessToken, byte[] sessionKey, String ursGuid, String appGuid,
            boolean createIfNeed) {
        // Set before the request, because QrLoginInfoCallback later reads this id from ursInfo.
        ursInfo.id = ursGuid;

        activity.showProgress(StringDecoder.decode(""));

        // 调用确认接口
        activity.api.qrCodeLogin(activity.sessionToken, accessToken, sessionKey, ursInfo, appGuid, new QrLoginInfoCallback(this, appGuid));
    }

    @Override
    public void onCancelled() {
        activity.hasPendingRequest = false;
        activity.selectedUrs = null;

        // 通知列表组件更新
        ((ListItemAdapter<?>) activity.ursList.getAdapter())
                .notifyDataSetChanged();
    }

}
