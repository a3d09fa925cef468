/*
 * Empties the account and password fields together and hides the account clear button. It then
 * schedules a dropdown check so that any suggestion popup opened by the change is dismissed.
 */
package com.netease.mpay.app;

import android.view.View;

class ClearAccountListener implements View.OnClickListener {
    final UrsLoginDelegate owner;

    ClearAccountListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onClick(View view) {
        owner.accountInput.setText("");
        owner.passwordInput.setText("");
        owner.clearAccountButton.setVisibility(View.GONE);
        owner.scheduleDropdownCheck();
    }
}
