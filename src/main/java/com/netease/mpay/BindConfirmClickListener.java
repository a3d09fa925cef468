/*
 * On confirming the bind dialog, removes the stored entry found for the page's ticket, passes the
 * token to the callback, and starts a new login with the page's account name and route info. When
 * the settings have bindEnabled off, BindDelayedFinish is posted to close the activity with result
 * 3 after 100 ms.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.os.Handler;

class BindConfirmClickListener implements DialogInterface.OnClickListener {

    final BindUrsLoginPage page;

    BindConfirmClickListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocalStore.StoredEntry ticketEntry = page.accountManager.getEntryForMode(page.ticket);
        if (ticketEntry != null) {
            page.accountManager.removeEntry(ticketEntry.name, ticketEntry.token);
        }
        if (page.callback != null) {
            page.callback.onMessage(page.tokenInfo.token);
        }
        LoginController.startLogin(page.activity, page.accountName, page.bindInfo, page.callback, 0);
        if (!page.accountManager.getSettings().bindEnabled) {
            Handler handler = new Handler();
            handler.postDelayed(new BindDelayedFinish(this), 100);
        }
    }
}
