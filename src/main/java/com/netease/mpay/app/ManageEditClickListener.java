/*
 * Click handler that asks the adapter's outer screen to update manage mode with false.
 */
package com.netease.mpay.app;

import android.view.View;

class ManageEditClickListener implements View.OnClickListener {

    final KeptLoginActivity.AccountListAdapter holder;

    ManageEditClickListener(KeptLoginActivity.AccountListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.outer.updateManageMode(false);
    }
}
