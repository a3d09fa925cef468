/*
 * Click listener that LoginHelper.showLoginPrompt attaches to the prompt's other-login button,
 * keeping a reference to that helper.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class OtherLoginListener implements DialogInterface.OnClickListener {
    final LoginHelper loginHelper;

    OtherLoginListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
