package com.netease.mpay.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a kept account logs it in; outside manage mode the last row starts a new login.
 */
class KeptAccountClickListener implements AdapterView.OnItemClickListener {
    final KeptLoginActivity owner;

    KeptAccountClickListener(KeptLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.manageMode) {
            return;
        }
        owner.targetAccount = (AccountStore.AccountRecord) parent.getAdapter().getItem(position);
        if (owner.targetAccount != null) {
            owner.loginSelectedAccount();
        }
    }
}
