/*
 * Click listener that opens the home page of the user with the stored jid, starting from the chat
 * screen's host activity.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.widget.SafeClickListener;

class ChatActivity$14 extends SafeClickListener {
    final ChatActivity activity;
    final String userJid;

    ChatActivity$14(ChatActivity chatActivity, String str) {
        this.activity = chatActivity;
        this.userJid = str;
    }

    @Override
    protected void onSafeClick(View view) {
        UserHomePageActivity.start(this.activity.getHostActivity(), this.userJid);
    }
}
