/*
 * Volley error listener for a chat-screen request; its handler does nothing, so a failed request
 * leaves the screen unchanged.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatActivity$10 implements Response.ErrorListener {
    final ChatActivity activity;

    ChatActivity$10(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
