/*
 * Posted task that registers a UserHomeLayoutListener on the list's view tree, so the header check
 * waits for the list's next layout pass.
 */
package com.netease.nieapp.activity.userhomepage;

class UserHomeLayoutRunnable implements Runnable {

    final UserHomePageActivity activity;

    UserHomeLayoutRunnable(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mList.getViewTreeObserver().addOnGlobalLayoutListener(
                new UserHomeLayoutListener(this));
    }
}
