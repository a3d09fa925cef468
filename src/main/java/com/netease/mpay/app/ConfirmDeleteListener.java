package com.netease.mpay.app;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteAccountClickListener parent;

    ConfirmDeleteListener(DeleteAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The selected account is matched by user name and type, not by object identity.
        if (parent.holder.outer.selectedAccount != null
                && parent.account.userName.equals(parent.holder.outer.selectedAccount.userName)
                && (parent.account.type == parent.holder.outer.selectedAccount.type)) {
            // Only guest accounts report a logout to the callback.
            if (parent.account.guest && parent.holder.outer.callback != null) {
                parent.holder.outer.callback.onLogout(parent.account.uid);
            }
            parent.holder.outer.selectedAccount = null;
        }
        // The account leaves the in-memory list at once. The stored copy is deleted by a
        // background task.
        parent.holder.outer.accountList.accounts.remove(parent.account);
        parent.holder.outer.new DeleteAccountTask(parent.account, parent.holder.outer.accountStore.getRecord()).execute();
        // An empty list goes through updateManageMode(true) instead of a plain adapter refresh.
        if (parent.holder.outer.accountList.accounts.size() < 1) {
            parent.holder.outer.updateManageMode(true);
        } else {
            parent.holder.notifyDataSetChanged();
        }
    }

}
