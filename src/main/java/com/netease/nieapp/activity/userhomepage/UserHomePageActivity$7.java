/*
 * Runnable that collapses the activity's header view, passing 200 to collapse, when it is run.
 */
package com.netease.nieapp.activity.userhomepage;

class UserHomePageActivity$7 implements Runnable {
    final UserHomePageActivity activity;

    UserHomePageActivity$7(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mHeaderView.collapse(200);
    }
}
