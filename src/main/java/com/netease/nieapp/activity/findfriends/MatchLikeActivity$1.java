/*
 * Click handler holding the activity and one user: it opens a chat with that user's basic form
 * from the host activity.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.widget.SafeClickListener;

class MatchLikeActivity$1 extends SafeClickListener {
    final MatchLikeActivity activity;
    final User user;

    MatchLikeActivity$1(MatchLikeActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View v) {
        ChatActivity.start(this.activity.getHostActivity(), this.user.toBasicUser());
        // Finishes this activity after starting the chat, so pressing back from the chat skips the
        // match screen.
        this.activity.finish();
    }
}
