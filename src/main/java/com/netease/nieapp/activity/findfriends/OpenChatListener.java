/*
 * Starts a chat with the user of the card at the stack's current index, passing that user's basic
 * form.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.widget.SafeClickListener;

class OpenChatListener extends SafeClickListener {
    final FindFriendsActivity activity;

    OpenChatListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        int index = activity.mStackView.getCurrentIndex();
        // The card is looked up by index in the adapter's list, so the index must fall within it.
        UserGameProfile item = activity.adapter.getItems().get(index);
        ChatActivity.start(activity.getContext(), item.user.toBasicUser());
    }
}
