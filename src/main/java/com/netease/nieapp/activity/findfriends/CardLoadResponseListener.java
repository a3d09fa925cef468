/*
 * Handles the card-list response. A successful, non-empty list becomes the activity's adapter. The
 * first card's state sets the like button mode, and the button is scheduled to appear. A
 * successful but empty list fades the stack out after 300 ms. An unsuccessful response gets an
 * error adapter with a retry button.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.activity.findfriends.FindFriendsActivity.CardAdapter;
import com.netease.nieapp.activity.findfriends.FindFriendsActivity.ErrorStateAdapter;
import android.view.View;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.model.card.CardList;

class CardLoadResponseListener implements Response.Listener<CardList> {
    final FindFriendsActivity activity;

    CardLoadResponseListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CardList response) {
        ServerResponse<CardList> result = new ServerResponse<>(response);
        if (result.isSuccess()) {
            // Both branches below read the list through this stored result.
            activity.preloadedResult = result.getData();
            if (activity.preloadedResult.cards.isEmpty()) {
                activity.mLikeButton.postDelayed(new FadeOutRunnable(this), 300L);
            } else {
                // A restored activity shows the like button at once; a fresh one waits 1000 ms.
                activity.mLikeButton.postDelayed(new ShowLikeButtonRunnable(this),
                        activity.restored ? 0L : 1000L);
                activity.mEmptyView.setVisibility(View.INVISIBLE);
                activity.adapter = new CardAdapter(activity, activity.preloadedResult.cards);
                // initStackView runs before setAdapter, so the stack is set up before it receives
                // cards.
                activity.initStackView();
                activity.mStackView.setAdapter(activity.adapter);
                // Index 0 exists because the empty case was handled above; a card whose operation
                // is "like" puts the button in dislike mode, and any other card, or a null one,
                // gets like mode.
                UserGameProfile item = activity.adapter.getItems().get(0);
                if(item != null && item.operation != null && item.operation.equals("like")) {
                    activity.setDislikeMode();
                } else {
                    activity.setLikeMode();
                }
                activity.showLikeOverlay();
                // The swipe listener is attached only after the adapter and button mode are in
                // place.
                activity.mStackView.setOnSwipeListener(activity.stackListener);
                activity.resetToolbar();
            }
        } else {
            activity.mStackView.setOptimizeDrawClip(false);
            activity.mStackView.setAdapter(new ErrorStateAdapter(
                    activity,
                    new RetryClickListener(this),
                    "服务器数据有误"));
        }
    }
}
