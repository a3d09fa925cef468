/*
 * Opens StaticActivity without expecting a result. The intent carries the bind help layout's
 * resource id under one decoded extra key and a decoded string under a second key.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

import text.codec.StringDecoder;
import com.netease.nieapp.R;

class BindHelpListener implements View.OnClickListener {
    final BindActivity activity;

    BindHelpListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StaticActivity.class);
        intent.putExtra(StringDecoder.decode(""), R.layout.mkeylib__activity_bind_helps);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        activity.startActivity(intent);
    }
}
