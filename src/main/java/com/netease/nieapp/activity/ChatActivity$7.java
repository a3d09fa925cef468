/*
 * Scroll listener for the chat list that ignores scroll positions and only forwards each
 * scroll-state change to the activity.
 */
package com.netease.nieapp.activity;

import android.widget.AbsListView;

class ChatActivity$7 implements AbsListView.OnScrollListener {
    final ChatActivity chatActivity;

    ChatActivity$7(final ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Both activity helpers receive the same scroll state, in this order.
        ChatActivity.access$8400(chatActivity, scrollState);
        ChatActivity.access$7100(chatActivity, scrollState);
    }
}
