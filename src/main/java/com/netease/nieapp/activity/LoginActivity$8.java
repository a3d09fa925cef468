/*
 * Opens the password-recovery page in WebActivity and passes the background color, resolved from
 * the host activity, as a hex string.
 */
package com.netease.nieapp.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.SafeClickListener;

class LoginActivity$8 extends SafeClickListener {
    final /* synthetic */ LoginActivity activity;

    LoginActivity$8(LoginActivity this$0) {
        this.activity = this$0;
    }

    @Override
    protected void onSafeClick(View v) {
        // Integer.toHexString writes the ARGB int with no leading #, so opaque white becomes
        // ffffffff.
        int color = ContextCompat.getColor(this.activity.getHostActivity(), R.color.forget_password_webview_bg);
        WebActivity.start(this.activity.getHostActivity(), "找回密码", "", true, "https://account.example/reg/reg_mob2_retake_pw.jsp", Integer.toHexString(color));
    }
}
