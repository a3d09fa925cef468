package com.netease.mkeylibcore.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the account passport's sign-in that the key library hands a bound account to (a
 * sign-in service, not rebuilt here): it signs no account in, so every request ends cancelled, on
 * the main thread.
 */
public class LoginHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoginHelper(Activity activity) {
    }

    public void authenticate(String ursName, String alias, LoginCallback callback) {
        cancel(callback);
    }

    public void reLogin(String ursId, String ursName, LoginCallback callback) {
        cancel(callback);
    }

    private void cancel(final LoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled();
            }
        });
    }
}
