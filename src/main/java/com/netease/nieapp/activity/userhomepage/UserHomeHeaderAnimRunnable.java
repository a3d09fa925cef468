/*
 * Posted task that animates the page header to height 200 and then turns header scroll handling
 * back on.
 */
package com.netease.nieapp.activity.userhomepage;

class UserHomeHeaderAnimRunnable implements Runnable {

    private final UserHomePageActivity activity;

    UserHomeHeaderAnimRunnable(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mHeaderView.animateHeight(200);
        activity.mHeaderView.setOnScrollEnabled(true);
    }
}
