/*
 * Starts ekey recovery by sending the activity's ursName and the urs input's text, read as phone,
 * with null as the third argument. RecoverCodeCallback receives the reply and hides the progress
 * shown here.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;
import android.widget.EditText;

import text.codec.StringDecoder;
import com.netease.nieapp.R;

class RecoverSendCodeListener implements View.OnClickListener {
    final RecoverEkeyActivity activity;

    RecoverSendCodeListener(RecoverEkeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText urs = (EditText) activity.findViewById(R.id.urs);
        String phone = urs.getText().toString();
        activity.showProgress(StringDecoder.decode(""));
        // Casting null to Long fixes the argument's static type, which decides which recoverEkey
        // signature is called when more than one could accept null.
        activity.api.recoverEkey(activity.ursName, phone, (Long) null, new RecoverCodeCallback(this));
    }
}
