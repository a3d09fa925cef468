/*
 * Confirm callback for the bound-email info dialog; it keeps the listener that opened the dialog,
 * and its onClick takes no action.
 */
package com.netease.mpay;

import com.netease.mpay.widget.AlertDialogWrapper;

class EmailDialogCallback implements AlertDialogWrapper.ClickCallback {
    final AccountManageFragment.EmailBindClickListener emailItem;

    EmailDialogCallback(AccountManageFragment.EmailBindClickListener emailItem) {
        this.emailItem = emailItem;
    }

    @Override
    public void onClick()
    {
    }
}
