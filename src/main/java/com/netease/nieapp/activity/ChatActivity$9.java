/*
 * Handles a contact-list reply by saving every returned contact to the local store. When one of
 * them is the chat's target user, it updates the target's cached details and refreshes the screen.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.netease.nieapp.data.ContactStore;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.model.chat.ContactListResponse;

class ChatActivity$9 implements Response.Listener<ContactListResponse> {
    final ChatActivity chatActivity;

    ChatActivity$9(final ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void onResponse(final ContactListResponse contactListResponse) {
        // A non-"ok" status, a null list or an empty list skips all work, including the screen
        // refresh.
        if (contactListResponse.status.equals("ok") && contactListResponse.getContacts() != null && contactListResponse.contacts.size() != 0) {
            for (final Contact contact : contactListResponse.contacts) {
                // Each contact is stamped with the time the reply arrived before it is saved.
                contact.timestamp = System.currentTimeMillis();
                ContactStore.getInstance().save(contact);
                // Only a contact whose userId matches the target overwrites the activity's
                // nickname, avatar and tag.
                if (contact.userId.equals(chatActivity.targetUserId)) {
                    chatActivity.targetNickname = contact.nickname;
                    chatActivity.targetAvatar = contact.avatar;
                    chatActivity.targetTag = contact.tag;
                }
            }
            // After the loop, the adapter and toolbar title are refreshed from whatever target
            // details are now held.
            chatActivity.messagesAdapter.notifyDataSetChanged();
            chatActivity.setToolbarTitle(chatActivity.mToolbar, chatActivity.targetNickname);
            ChatActivity.access$9700(chatActivity, chatActivity.targetUserId);
        }
    }
}
