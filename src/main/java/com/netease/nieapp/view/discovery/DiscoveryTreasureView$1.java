/*
 * Handles a click on one treasure banner: if the owning view's context is a FragmentActivity, it
 * runs the banner entry's jump, then advances the CounterStore counter for the article id and
 * shows the returned count on the view's count widget.
 */
package com.netease.nieapp.view.discovery;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.model.discovery.GameBanner;
import com.netease.nieapp.widget.SafeClickListener;

class DiscoveryTreasureView$1 extends SafeClickListener {

    final DiscoveryTreasureView   treasureView;
    final GameBanner        item;
    final String               articleId;

    DiscoveryTreasureView$1(DiscoveryTreasureView view, GameBanner article, String articleId) {
        this.treasureView = view;
        this.item = article;
        this.articleId = articleId;
    }

    @Override
    protected void onSafeClick(View v) {
        if (treasureView.context instanceof FragmentActivity) {
            item.entry.jump((FragmentActivity)treasureView.context);
            // A null id still jumps but leaves the count untouched.
            if (articleId != null){
                int viewCount = CounterStore.getInstance().next(articleId);
                treasureView.mViewCountRoot.setViewCount(viewCount);
            }
        }
    }

}
