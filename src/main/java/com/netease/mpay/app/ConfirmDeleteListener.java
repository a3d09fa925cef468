/*
 * Positive-button handler of the delete confirmation: it removes the chosen account from the
 * adapter's list and starts syncing the change to storage.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteAccountClickListener parent;

    ConfirmDeleteListener(DeleteAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The account counts as the selected one only when both name and login type match;
        // selectedAccount is null-checked first.
        if (parent.holder.outer.selectedAccount != null
                && parent.account.accountName.equals(parent.holder.outer.selectedAccount.accountName)
                && (parent.account.loginType == parent.holder.outer.selectedAccount.loginType)) {
            // Only login type 2 reports a logout, and only when a callback is set.
            if (parent.account.loginType == 2 && parent.holder.outer.callback != null) {
                parent.holder.outer.callback.onLogout(parent.account.userId);
            }
            parent.holder.outer.selectedAccount = null;
        }
        parent.holder.outer.accountList.accounts.remove(parent.account);
        // The sync runs as an async task with the deleted record and the current stored account
        // info.
        parent.holder.outer.new AccountSyncTask(parent.account, parent.holder.outer.accountStore.getAccountInfo()).execute();
        // An emptied list calls updateManageMode(true) instead of just refreshing rows.
        if (parent.holder.outer.accountList.accounts.size() < 1) {
            parent.holder.outer.updateManageMode(true);
        } else {
            parent.holder.notifyDataSetChanged();
        }
    }

}
