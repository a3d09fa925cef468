/*
 * Acts on internationalMode in one direction only: while the flag is false a click opens the
 * country code picker and leaves the flag alone, and while it is true the click calls
 * setInternationalMode with the negated flag, false.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

class ActivationToggleListener implements View.OnClickListener {
    final ActivationActivity activity;

    ActivationToggleListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.internationalMode) {
            activity.pickCountryCode();
        } else {
            activity.setInternationalMode(!activity.internationalMode);
        }
    }
}
