package com.netease.nieapp.view.discovery;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.model.discovery.DiscoveryTreasure;
import com.netease.nieapp.widget.SafeClickListener;

/**
 * "Visit more" click. It opens moreLink only when the host context is a FragmentActivity, and
 * otherwise ignores the click.
 */
class DiscoveryTreasureView$2 extends SafeClickListener {

    final DiscoveryTreasureView treasureView;
    final DiscoveryTreasure treasure;

    DiscoveryTreasureView$2(DiscoveryTreasureView view, DiscoveryTreasure treasure) {
        this.treasureView = view;
        this.treasure = treasure;
    }

    @Override
    protected void onSafeClick(View v) {
        if (treasureView.hostContext instanceof FragmentActivity) {
            treasure.moreLink.open((FragmentActivity)treasureView.hostContext);
        }
    }

}
