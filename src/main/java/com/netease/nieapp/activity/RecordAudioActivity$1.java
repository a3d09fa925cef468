/*
 * Login callback that, once sign-in succeeds, opens RecordAudioActivity for a result, using the
 * context and request code captured at construction; logout needs no action.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

final class RecordAudioActivity$1 implements LoginManager.LoginCallback {
    final Context val$context;
    final Integer val$requestCode;

    RecordAudioActivity$1(Context context, Integer num) {
        this.val$context = context;
        this.val$requestCode = num;
    }

    @Override
    public void onLoginSuccess(LoginUser loginUser) {
        Intent intent = new Intent(this.val$context, RecordAudioActivity.class);
        // The Intent is built with no extras, and the Integer request code is passed through
        // unchanged.
        RecordAudioActivity.startActivityWithRequestCode(this.val$context, intent, this.val$requestCode);
    }

    @Override
    public void onLogout() {
    }
}
