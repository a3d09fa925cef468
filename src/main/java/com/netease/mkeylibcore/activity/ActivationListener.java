/*
 * Receives the outcome of an activation request made from ActivationActivity and sends the user
 * on. Result code 0 opens BindActivity. Code 1 opens RecoverEkeyActivity with the returned bundle.
 * An error shows an alert. Both paths first drop the callback if the activity is no longer active,
 * then hide its progress indicator.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.util.ResultCallback;

class ActivationListener implements ResultCallback {

    final ActivationActivity activity;

    ActivationListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int resultCode, Bundle bundle) {
        // A result can arrive after the screen has gone away, so touching its views is skipped in
        // that case.
        if (!activity.isActive()) {
            return;
        }
        
        activity.hideProgress();

        if (resultCode == 0) {
            /**
             * 跳转到绑定Activity
             */
            Intent intent = new Intent(activity, BindActivity.class);
            activity.startActivityForResult(intent, 1);
        } else if (resultCode == 1) {
            /**
             * 跳转到重新绑定界面
             */
            Intent intent = new Intent(activity, RecoverEkeyActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (!activity.isActive()) {
            return;
        }
        
        activity.hideProgress();

        activity.showAlert(errorMessage, StringDecoder.decode(""));
    }

}
