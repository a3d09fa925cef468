/*
 * Moves from recovery to renewal by opening RenewEkeyActivity for a result with request code 0,
 * passing the activity's ursName under the shared account bundle key.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

import com.netease.mkeylibcore.core.BundleKeys;

class RecoverToRenewListener implements View.OnClickListener {
    final RecoverEkeyActivity activity;

    RecoverToRenewListener(RecoverEkeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RenewEkeyActivity.class);
        intent.putExtra(BundleKeys.getAccountKey(), activity.ursName);
        activity.startActivityForResult(intent, 0);
    }
}
