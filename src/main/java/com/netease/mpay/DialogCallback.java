/*
 * Reacts to a channel stats report. Cancel resumes the pending login step. Confirm either shows
 * the message in an alert whose button cancels the login, or cancels the login at once.
 */
package com.netease.mpay;

import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;

class DialogCallback implements ChannelStatsReporter.Listener {
    final LoginController controller;
    final LoginController.Continuation listener;

    DialogCallback(LoginController controller_, LoginController.Continuation listener_) {
        this.controller = controller_;
        this.listener = listener_;
    }

    @Override
    public void onCancel() {
        this.listener.proceed();
    }

    @Override
    public void onConfirm(String message) {
        // A null or empty message leaves nothing to show, so the login is cancelled directly.
        if (message != null && !message.equals("")) {
            new AlertHelper(LoginController.activity).showAlert(message, StringDecoder.decode(""), new DismissClickListener(this));
        } else {
            controller.listener.onCancel();
        }
    }
}
