package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

class ForgetPasswordClickListener implements View.OnClickListener {

    final BindUrsLoginPage page;

    ForgetPasswordClickListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(page.activity, StringDecoder.decode(""), null);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), page.resources.getString(ResourceIds.StringIds.netease_mpay__login_forget_password_title));
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), page.accountName);
        bundle.putString(StringDecoder.decode(""), page.ticket);
        bundle.putSerializable(StringDecoder.decode(""), page.bindInfo);
        intent.putExtras(bundle);
        page.activity.startActivityForResult(intent, 2);
    }
}
