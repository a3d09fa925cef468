/*
 * Opens the forgot-password web page by launching MpayLoginActionBarActivity for a result.
 */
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
        open(page, page.accountName, page.ticket, page.bindInfo);
    }

    /** Opens the forgot-password web page (also for the URS login page, which has no ticket). */
    static void open(BasePage page, String accountName, String ticket, RouteInfo info) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(page.activity, StringDecoder.decode(""), null);
        Bundle bundle = new Bundle();
        // The bundle keys and some values come from StringDecoder.decode; along with them go the
        // title string resource, accountName, ticket and the serializable RouteInfo.
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), page.activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_forget_password_title));
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), accountName);
        bundle.putString(StringDecoder.decode(""), ticket);
        bundle.putSerializable(StringDecoder.decode(""), info);
        intent.putExtras(bundle);
        // Request code 2 identifies this launch when the result comes back to page.activity.
        page.activity.startActivityForResult(intent, 2);
    }
}
