/*
 * Click handler that makes the cursor visible in the URS input when the field is tapped.
 */
package com.netease.mpay;

import android.view.View;

class UrsClickListener implements View.OnClickListener {

    final BindUrsLoginPage page;

    UrsClickListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.ursInput.setCursorVisible(true);
    }
}
