/*
 * Click handler that opens the activity built by MpayLoginActionBarActivity.getLaunchIntent for a
 * result, passing the login page's account name, ticket and bind info as extras.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

class LoginButtonClickListener extends ViewUtils.SafeClickListener {

    final BindUrsLoginPage loginFragment;

    LoginButtonClickListener(BindUrsLoginPage loginPage) {
        loginFragment = loginPage;
    }

    @Override
    protected void onSafeClick(View v) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(loginFragment.activity, StringDecoder.decode(""), null);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), loginFragment.accountName);
        bundle.putString(StringDecoder.decode(""), loginFragment.ticket);
        bundle.putSerializable(StringDecoder.decode(""), loginFragment.bindInfo);
        intent.putExtras(bundle);
        // Started from the page's activity with request code 1, so the reply reaches that
        // activity's onActivityResult under that code.
        loginFragment.activity.startActivityForResult(intent, 1);
    }
}
