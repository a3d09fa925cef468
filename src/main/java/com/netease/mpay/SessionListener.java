/*
 * Session check listener that notifies the controller's login listener whether the check returns a
 * list or an error. It ignores done and close events.
 */
package com.netease.mpay;

import java.util.ArrayList;

class SessionListener implements SessionCheckTask.Listener {
    final LoginController controller;

    SessionListener(LoginController controller_) {
       this.controller = controller_;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onList(ArrayList list) {
        this.controller.notifyLoginListener();
    }

    @Override
    public void onError(String s) {
        this.controller.notifyLoginListener();
    }

    @Override
    public void onClose() {
    }
}
