/*
 * Receives the activation outcome and hides the progress first in every case. On failure it shows
 * a toast with the server message appended; on success it shows a toast and then routes by result
 * code. Code 2 opens RecoverEkeyActivity with the account label (request code 0), code 0 opens
 * BindActivity (request code 1), and any other code only shows the toast.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.widget.Toast;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.BundleKeys;
import com.netease.mkeylibcore.core.ExpiringToken;
import text.codec.StringDecoder;

class ActivateResultCallback implements ApiCallback<ExpiringToken> {
    final ActivateClickListener outer;

    ActivateResultCallback(ActivateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(AsyncResult<ExpiringToken> result) {
        outer.activity.hideProgress();
        if (!result.success) {
            Toast.makeText(outer.activity, StringDecoder.decode("") + result.message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(outer.activity, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            if (result.code == 2L) {
                Intent intent = new Intent(outer.activity, RecoverEkeyActivity.class);
                // The label comes from accountPair, which ActivateClickListener checked was
                // non-null before sending the request.
                intent.putExtra(BundleKeys.getAccountKey(), outer.activity.accountPair.label);
                outer.activity.startActivityForResult(intent, 0);
            } else if (result.code == 0L) {
                Intent intent = new Intent(outer.activity, BindActivity.class);
                outer.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
