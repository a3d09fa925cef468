/*
 * Receives the outcome of a device bind and updates the owning SdkClient: code 0 marks it bound
 * and stores the returned token, while any other code is only logged. Either way it then
 * broadcasts the status code with the client's current token, which after a failure is the one
 * kept from earlier, if any.
 */
package com.netease.npnssdk.core;

import android.os.Bundle;

import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.push.BindCallback;

/**
 *  设备绑定结果回调
 * */
class BindResultListener implements BindCallback {

    final SdkClient owner;

    BindResultListener(SdkClient app) {
        owner = app;
    }

    @Override
    public void onBindResult(ServerResult result, String deviceToken) {

        if (result.code != 0) { // Error
            Logger.error(SdkClient.TAG, "Bind device failed! code:" + result.code + "message:" + result.info, true);
        } else {
            Logger.verbose(SdkClient.TAG, "Bind device to NPNs succeed!", true);
            owner.deviceBound = true;
            owner.deviceToken = deviceToken;
        }

        Bundle data = new Bundle();
        data.putInt("status_code", result.code);
        if (owner.deviceToken != null) {
            data.putString("token", owner.deviceToken);
        }
        owner.broadcastRegistrationStatus(data);
        Logger.verbose(SdkClient.TAG, "Broadcast registration status to APP");
    }
}
