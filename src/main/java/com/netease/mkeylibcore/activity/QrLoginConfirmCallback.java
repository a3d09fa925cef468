/*
 * Receives the reply to a QR login confirmation started by QrLoginConfirmClickListener. It hides
 * the progress shown there and passes the whole result to the activity's handleLoginResult.
 */
package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.core.AsyncResult;

import callback.ApiCallback;

class QrLoginConfirmCallback implements ApiCallback<String> {

    final QrLoginConfirmClickListener listener;

    QrLoginConfirmCallback(QrLoginConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(AsyncResult<String> result) {
        listener.activity.hideProgress();

        listener.activity.handleLoginResult(result);
    }

}
