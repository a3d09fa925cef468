/*
 * Per-row delete handler: a click opens a confirmation dialog whose positive button runs
 * ConfirmDeleteListener for the same adapter and account.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;

import com.netease.mpay.app.widget.R;

class DeleteAccountClickListener extends ViewUtils.SafeClickListener {

    final KeptLoginActivity.AccountListAdapter holder;
    final AccountStore.AccountRecord account;

    DeleteAccountClickListener(KeptLoginActivity.AccountListAdapter holder, AccountStore.AccountRecord account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    protected void onSafeClick(View v) {
        String message = holder.outer.activity.getString(R.string.netease_mpay__login_select_delete_alert);
        String yes = holder.outer.activity.getString(R.string.netease_mpay__login_ok);
        String no = holder.outer.activity.getString(R.string.netease_mpay__login_cancel);
        // The alert string is a format whose only argument is the account name; the cancel button
        // gets no listener.
        holder.outer.messageDialog.showConfirm(String.format(message, account.accountName),
                yes,
                new ConfirmDeleteListener(this),
                no,
                null, true);
    }

}
