/*
 * Delayed last step of a successful save: it reports the saved user through onProfileSaved, then
 * closes the activity with a success result, which also deletes the temporary image files.
 */
package com.netease.nieapp.activity;

class LoginProfileActivity$5$5 implements Runnable {
    final LoginProfileActivity$5 this$1;

    LoginProfileActivity$5$5(LoginProfileActivity$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.onProfileSaved(this.this$1.activity.loginUser);
        LoginProfileActivity.access$4900(this.this$1.activity, true);
    }
}
