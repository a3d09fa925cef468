/*
 * Refresh listener that asks the controller to launch its activity for the encrypted user id
 * captured when this callback was built.
 */
package com.netease.mpay;

class RefreshCallback implements LoginTasks.ActionCallback.Listener {
    final LoginController controller;
    final Integer encryptedUserId;

    RefreshCallback(LoginController controller_, Integer encryptedUserId_) {
       this.controller = controller_;
       this.encryptedUserId = encryptedUserId_;
    }

    @Override
    public void onRefresh() {
       controller.launchMpayActivity(this.encryptedUserId);
    }
}
