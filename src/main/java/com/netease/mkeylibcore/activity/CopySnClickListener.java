/*
 * Copies ekeySn to the clipboard and confirms with a dialog; while ekeySn is null the click does
 * nothing.
 */
package com.netease.mkeylibcore.activity;

import android.text.ClipboardManager;
import android.view.View;

import text.codec.StringDecoder;

class CopySnClickListener implements View.OnClickListener {
    final ViewEkeySnActivity activity;

    CopySnClickListener(ViewEkeySnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ekeySn != null) {
            // The system service is looked up by a decoded name and cast to
            // android.text.ClipboardManager, whose setText takes plain text.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(StringDecoder.decode(""));
            cmb.setText(activity.ekeySn);
            activity.showDialog(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
