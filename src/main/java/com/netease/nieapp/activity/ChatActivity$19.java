/*
 * Error listener for the add-friend request that turns the Volley error into text through the
 * activity and shows it as an add-friend error.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatActivity$19 implements Response.ErrorListener {
    final ChatActivity activity;

    ChatActivity$19(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.showAddFriendError(this.activity.errorMessageOf(error));
    }
}
