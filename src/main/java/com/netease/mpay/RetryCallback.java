/*
 * Continuation that restarts the whole login flow for the captured encrypted user id. It reads the
 * controller's listener only when proceed runs.
 */
package com.netease.mpay;

class RetryCallback implements LoginController.Continuation {
    final LoginController controller;
    final Integer encryptedUserId;

    RetryCallback(LoginController controller_, Integer encryptedUserId_) {
        this.controller = controller_;
        this.encryptedUserId = encryptedUserId_;
    }

    @Override
    public void proceed() {
        controller.startLoginFlow(controller.listener, encryptedUserId);
    }
}
