/*
 * Continuation that, when resumed, runs the controller's check-and-launch step again for the same
 * captured encrypted user id.
 */
package com.netease.mpay;

class ErrorRetryCallback implements LoginController.Continuation {
    final LoginController controller;
    final Integer encryptedUserId;

    ErrorRetryCallback(LoginController controller_, Integer encryptedUserId_) {
        this.controller = controller_;
        this.encryptedUserId = encryptedUserId_;
    }

    @Override
    public void proceed() {
        controller.checkAndLaunch(this.encryptedUserId);
    }
}
