/*
 * Shows a login dialog as soon as the activity is created and hands the dialog's result to a
 * callback supplied by the caller. start keeps the callback in a static field before it launches
 * the activity. onCreate moves the callback into a wrapper and clears the static field, so later
 * instances do not pick it up again. The wrapper passes a login or logout to the callback and then
 * finishes the activity.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.LoginDialogFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import text.codec.StringDecoder;

/**
 * 登录入口页面：直接弹出登录对话框，并将结果转交给调用方的回调
 */
public class LoginEntranceActivity extends BaseActivity {
    private static LoginManager.LoginCallback pendingCallback = null;
    private LoginCallbackWrapper callbackWrapper;

    /**
     * context must be an Activity, because it is cast to override the transition. Calling start
     * again before onCreate runs replaces the earlier callback.
     */
    public static void start(Context context, LoginManager.LoginCallback callback) {
        Intent intent = new Intent(context, LoginEntranceActivity.class);
        pendingCallback = callback;
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackWrapper = new LoginCallbackWrapper(pendingCallback);
        pendingCallback = null;

        onNeteaseClick();
    }

    @OnClick(R.id.netease)
    void onNeteaseClick() {
        LoginDialogFragment.newInstance(true, callbackWrapper).show(getSupportFragmentManager(), StringDecoder.decode(""));
    }

    private class LoginCallbackWrapper implements LoginDialogFragment.LoginListener {
        public LoginManager.LoginCallback callback;

        public LoginCallbackWrapper(LoginManager.LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLogin(LoginUser user) {
            if (callback != null) {
                callback.onLoginSuccess(user);
            }
            // The activity closes after the callback runs, even when no callback was supplied.
            LoginEntranceActivity.super.finish();
        }

        @Override
        public void onLogout() {
            if (callback != null) {
                callback.onLogout();
            }
            LoginEntranceActivity.super.finish();
        }
    }
}
