/*
 * Handles the register button: when no login is pending, it clears the authenticating flag and
 * asks the Mpay API to start registration with the argument 1.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class LoginActivity$7 extends SafeClickListener {
    final /* synthetic */ LoginActivity activity;

    LoginActivity$7(LoginActivity this$0) {
        this.activity = this$0;
    }

    @Override
    protected void onSafeClick(View v) {
        if (!this.activity.loginInProgress) {
            this.activity.authenticating = false;
            this.activity.getMpayApi().ursRegister(Integer.valueOf(1));
        }
    }
}
