/*
 * A row of the pay-channel selector: passes its channel to the adapter's listener when tapped.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ChannelSelectorClickListener extends ViewUtils.SafeClickListener {
    final ChannelSelectorDialog.ChannelAdapter adapter;
    final ServerApi.PayChannel channel;

    ChannelSelectorClickListener(ChannelSelectorDialog.ChannelAdapter adapter, ServerApi.PayChannel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    protected void onSafeClick(View v) {
        adapter.listener.onChannelSelected(channel);
    }
}
