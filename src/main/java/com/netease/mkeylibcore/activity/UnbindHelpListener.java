/*
 * Opens EkeyAndOtpHelpActivity without expecting a result. A Bundle carries the unbind help
 * layout's resource id and a decoded string, and putExtras adds the bundle's entries to the
 * intent's extras.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import text.codec.StringDecoder;
import com.netease.nieapp.R;

class UnbindHelpListener implements View.OnClickListener {
    final UnbindActivity activity;

    UnbindHelpListener(UnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EkeyAndOtpHelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(""), R.layout.mkeylib__activity_unbind_help);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
