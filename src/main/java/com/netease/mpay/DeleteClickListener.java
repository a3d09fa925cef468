package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.ResourceIds;

/**
 * Forgets the kept account of the list row (its name and type are the row's texts): the stored
 * entry goes and the server logs it out; the list shows what is left.
 */
class DeleteClickListener implements View.OnClickListener {
    final LoginPage page;

    DeleteClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        View row = (View) view.getParent();
        String name = ((TextView) row.findViewById(ResourceIds.Ids.netease_mpay__login_username)).getText().toString();
        int type = Integer.parseInt(((TextView) row.findViewById(ResourceIds.Ids.netease_mpay__login_type)).getText().toString());
        LocalStore.StoredEntry account = page.findAccount(name, type);
        if (account == null) {
            return;
        }
        page.new CredentialLoginTask(account, page.lastLogin).execute();
        page.accountList.entries.remove(account);
        page.userListPopup.dismiss();
        if (page.accountList.entries.isEmpty()) {
            page.showLoginChannels();
        } else if (account == page.selectedAccount) {
            page.showSelectedAccount(null);
        }
    }
}
