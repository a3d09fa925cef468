/*
 * Sends a click to ActivationActivity.pickCountryCode by overriding DebouncedClickListener's
 * onDebouncedClick instead of a plain onClick.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.DebouncedClickListener;

class ActivationClickHandler extends DebouncedClickListener {
    final ActivationActivity activity;

    ActivationClickHandler(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDebouncedClick(View v) {
        activity.pickCountryCode();
    }
}
