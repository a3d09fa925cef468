/*
 * Opens the forget-password web page by launching the API activity with a web-links action and a
 * bundle of positional string keys: page key, localized title, page address and product id. It
 * starts for result with request code 2, which neither result handler in the delegate matches, so
 * the returned result triggers nothing there.
 */
package com.netease.mpay.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.app.widget.R;

class ForgetPasswordClickListener implements View.OnClickListener {
    final UrsLoginDelegate owner;

    ForgetPasswordClickListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onClick(View view) {
        Intent authIntent = MpayApiActivity.getLaunchIntent(owner.activity, "web_links", null);
        Bundle authParams = new Bundle();
        authParams.putString("0", "forget_password");
        authParams.putString("1", owner.resources.getString(R.string.netease_mpay__login_forget_password_title));
        authParams.putString("2", "https://account.example/reg/reg_mob2_retake_pw.jsp");
        authParams.putString("4", owner.productId);
        authIntent.putExtras(authParams);
        owner.activity.startActivityForResult(authIntent, 2);
    }
}
