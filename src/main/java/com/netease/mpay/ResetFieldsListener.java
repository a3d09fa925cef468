/*
 * Click handler that clears the URS account and password fields, hides the URS clear button and
 * asks the page to schedule a refresh.
 */
package com.netease.mpay;

import android.view.View;

class ResetFieldsListener implements View.OnClickListener {

    final BindUrsLoginPage page;

    ResetFieldsListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.ursInput.setText("");
        page.passwordInput.setText("");
        page.ursClearButton.setVisibility(View.GONE);
        page.scheduleRefresh();
    }
}
