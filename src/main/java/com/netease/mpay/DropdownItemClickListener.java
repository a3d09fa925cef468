package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

/** Picks a kept account from the list and closes the list. */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final LoginPage page;

    DropdownItemClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.showSelectedAccount(page.accountList.entries.get(position));
        page.userListPopup.dismiss();
    }
}
