/*
 * Click handler for a whole treasure section that runs the section entry's jump with the owning
 * view's context.
 */
package com.netease.nieapp.view.discovery;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.model.discovery.GameBannerSection;
import com.netease.nieapp.widget.SafeClickListener;

class DiscoveryTreasureView$2 extends SafeClickListener {

    final DiscoveryTreasureView treasureView;
    final GameBannerSection treasure;

    DiscoveryTreasureView$2(DiscoveryTreasureView view, GameBannerSection treasure) {
        this.treasureView = view;
        this.treasure = treasure;
    }

    @Override
    protected void onSafeClick(View v) {
        // Any other kind of context makes the click do nothing, because jump takes a
        // FragmentActivity.
        if (treasureView.context instanceof FragmentActivity) {
            treasure.entry.jump((FragmentActivity)treasureView.context);
        }
    }

}
