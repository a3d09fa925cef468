/*
 * Deferred step posted by ItemClickListener: when run, it looks up the stored entry that matches
 * the chosen account name and type on the ConnectionState, and selects it.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.LocalStore;

class DelayedLoginRunnable implements Runnable {

    final ItemClickListener parent;
    final String account;
    final int type;

    DelayedLoginRunnable(ItemClickListener parent, String account, int type) {
        this.parent = parent;
        this.account = account;
        this.type = type;
    }

    @Override
    public void run() {
        LocalStore.StoredEntry cached = parent.parent.findEntry(account, type);
        parent.parent.selectEntry(cached);
    }
}
