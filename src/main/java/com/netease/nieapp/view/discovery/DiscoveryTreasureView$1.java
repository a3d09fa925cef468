package com.netease.nieapp.view.discovery;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.util.ViewCountManager;
import com.netease.nieapp.model.discovery.TreasureItem;
import com.netease.nieapp.widget.SafeClickListener;

/**
 * Banner click. It does nothing unless the host context is a FragmentActivity, which link.open
 * needs.
 */
class DiscoveryTreasureView$1 extends SafeClickListener {

    final DiscoveryTreasureView   treasureView;
    final TreasureItem        item;
    final String               articleId;

    DiscoveryTreasureView$1(DiscoveryTreasureView view, TreasureItem article, String articleId) {
        this.treasureView = view;
        this.item = article;
        this.articleId = articleId;
    }

    @Override
    protected void onSafeClick(View v) {
        if (treasureView.hostContext instanceof FragmentActivity) {
            item.link.open((FragmentActivity)treasureView.hostContext);
            // Only items with an article id are counted, and the new count is shown at once.
            if (articleId != null){
                int viewCount = ViewCountManager.getInstance().increaseViewCount(articleId);
                treasureView.mViewCountRoot.setViewCount(viewCount);
            }
        }
    }

}
