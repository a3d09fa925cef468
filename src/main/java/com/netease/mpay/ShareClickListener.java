/*
 * Click handler for the share action-bar button. Once an entry has been loaded it starts a
 * ShareTask built from that entry's fields; before then, clicks do nothing.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ShareClickListener extends ViewUtils.SafeClickListener {

    final ShareLoginDelegate owner;

    ShareClickListener(ShareLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        if (null != owner.currentEntry) {
            // ShareTask's parameters are positional: token, account, index, nickname and id fill
            // imageUrl, description, url, shareTitle and shareExtra in that order.
            owner.new ShareTask(owner.currentEntry.token, owner.currentEntry.account, owner.currentEntry.index,
                    owner.currentEntry.nickname, owner.currentEntry.id).execute();
        }
    }
}
