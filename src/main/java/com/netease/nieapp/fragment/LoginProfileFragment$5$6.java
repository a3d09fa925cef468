/*
 * Runs after the delay set in finishUpload: it announces the updated user, then closes the
 * enclosing dialog.
 */
package com.netease.nieapp.fragment;

class LoginProfileFragment$5$6 implements Runnable {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$6(LoginProfileFragment$5 parent) {
        outer = parent;
    }

    @Override
    public void run() {
        outer.fragment.notifyUserChanged(outer.fragment.user);
        outer.fragment.dismissParentDialog();
    }
}
