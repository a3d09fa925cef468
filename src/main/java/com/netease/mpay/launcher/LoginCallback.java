/*
 * Page callback for a login attempt on ConnectionState; only the error path does any work. It
 * reloads the stored accounts and picks the one matching the failed result's name and type. If one
 * matches, it reselects it and reloads it with EntryLoadTask; if none matches, it logs out and
 * finishes with result 11.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.AccountSwitcher;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginResult;
import com.netease.mpay.PageCallback;

import java.util.ArrayList;

class LoginCallback implements PageCallback {

    final ConnectionState parent;

    LoginCallback(ConnectionState parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(LoginResult result) {

    }

    @Override
    public void onError(LoginResult result) {
        parent.accounts = parent.store.getUserStore();
        parent.selected = null;
        // There is no break, so if several entries match, the last one wins; an entry with a null
        // name never matches.
        for (LocalStore.StoredEntry item : (ArrayList<LocalStore.StoredEntry>) parent.accounts.items) {
            if (item.type == result.type && item.name != null && item.name.equals(result.name)) {
                parent.selected = item;
            }
        }
        if (parent.selected == null) {
            LocalStore.sandboxMode = false;
            AccountSwitcher.loggedOut = true;
            parent.activity.setResult(11);
            parent.activity.finish();
        } else {
            parent.selectEntry(parent.selected);
            parent.new EntryLoadTask(parent.selected).execute();
        }
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onMessage(String message) {

    }
}
