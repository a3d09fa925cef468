/*
 * Asks for confirmation before renewing. A click shows an alert with a RenewConfirmListener on one
 * button and null on the other, and only RenewConfirmListener calls renewEkey.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;
import text.codec.StringDecoder;

class RenewClickHandler extends DebouncedClickListener {
    final RenewEkeyActivity activity;

    RenewClickHandler(RenewEkeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDebouncedClick(View v) {
        activity.showAlertWithButtons(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                new RenewConfirmListener(this),
                StringDecoder.decode(""), null, true);
    }
}
