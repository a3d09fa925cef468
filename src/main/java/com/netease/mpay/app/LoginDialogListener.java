/*
 * Config-load callback that runs the pending ApiAction on success. On failure it ends the dialog
 * flow through the api's authenticationCallback, first showing an alert when there is a message.
 */
package com.netease.mpay.app;

import com.netease.mpay.app.widget.ConfirmDialog;

class LoginDialogListener implements LoginConfigLoader.ConfigCallback {
    final MpayApi api;
    final MpayApi.ApiAction callback;

    LoginDialogListener(MpayApi api, MpayApi.ApiAction callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.run();
    }

    @Override
    public void onFailure(String message) {
        // With a non-empty message, onDialogFinish waits until OkClickListener handles the alert's
        // single button.
        if (message == null || message.equals("")) {
            api.authenticationCallback.onDialogFinish();
        } else {
            String okText = "\u786e\u5b9a";
            ConfirmDialog dialog = new ConfirmDialog(api.activity);
            dialog.showAlert(message, okText, new OkClickListener(this));
        }
    }
}
