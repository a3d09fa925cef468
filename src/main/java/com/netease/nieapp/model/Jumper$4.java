/*
 * Login callback that either continues a pending action or ends the flow. Cancelling, or a
 * successful login after the activity is gone, calls the FinishCallback; otherwise the stored
 * Runnable runs instead.
 */
package com.netease.nieapp.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

class Jumper$4 implements LoginManager.LoginCallback {
    final Jumper jumper;
    final FragmentActivity activity;
    final FinishCallback callback;
    final Runnable runnable;

    Jumper$4(Jumper jumper, FragmentActivity activity, FinishCallback callback, Runnable runnable) {
     this.jumper = jumper;
     this.activity = activity;
     this.callback = callback;
     this.runnable = runnable;
    }
    /**
     * API 17 and later check isDestroyed, which first appears at that level; earlier versions fall
     * back to isFinishing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private boolean isActivityGone() {
        if (DeviceUtils.isJellyBeanMr1()) {
            return activity.isDestroyed();
        }
        return activity.isFinishing();
    }

    @Override
    public void onCancel() {
        callback.onFinish();
    }

    @Override
    public void onLoginSuccess(LoginUser user) {
        // Skips the pending action when the activity is destroyed or finishing, yet still calls
        // the callback so the caller is not left waiting.
        if (isActivityGone()) {
            callback.onFinish();
        } else {
            runnable.run();
        }
    }
}
