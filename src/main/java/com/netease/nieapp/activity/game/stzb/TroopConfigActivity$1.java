/*
 * Login callback that, once LoginManager reports success, starts TroopConfigActivity from the
 * stored activity for a result under the stored request code.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

final class TroopConfigActivity$1
implements LoginManager.LoginCallback {
    final int requestCode;
    final AppCompatActivity activity;

    TroopConfigActivity$1(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginSuccess(LoginUser data) {
        Intent intent = new Intent(this.activity, TroopConfigActivity.class);
        this.activity.startActivityForResult(intent, this.requestCode);
    }
}
