package com.netease.mpay;

/** Closes the login page once the only login it offers has been opened in its place. */
class PostDelayedRunnable implements Runnable {
    final LoginPage page;

    PostDelayedRunnable(LoginPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.activity.finish();
    }
}
