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
            owner.new ShareTask(owner.currentEntry.imageUrl, owner.currentEntry.description, owner.currentEntry.shareUrl,
                    owner.currentEntry.shareTitle, owner.currentEntry.url).execute();
        }
    }
}
