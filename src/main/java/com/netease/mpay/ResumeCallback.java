/*
 * Continuation that resumes by starting the controller's action bar activity, reading the
 * controller's listener at that moment.
 */
package com.netease.mpay;

class ResumeCallback implements LoginController.Continuation {
    final LoginController controller;

    ResumeCallback(LoginController controller_) {
        this.controller = controller_;
    }

    @Override
    public void proceed() {
        controller.startActionBarActivity(controller.listener);
    }
}
