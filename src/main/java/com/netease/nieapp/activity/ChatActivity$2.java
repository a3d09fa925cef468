/*
 * Links the emoticon picker to the chat input. Emoji and static stickers are written into the edit
 * box at the cursor, while animated emoticons are sent at once as chat messages. The delete key
 * removes the selection, or else the emoji or single character before the cursor. Each pick is
 * also logged as an analytics event.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.model.Emoticon;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.PmBaoziEvent;
import com.netease.nieapp.analytics.event.AndroidPmStaticBaoziEvent;
import com.netease.nieapp.analytics.event.PmEmojiEvent;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

class ChatActivity$2 implements BiaoQingSelectorView.OnSelectListener {
    final ChatActivity activity;

    ChatActivity$2(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onInput(int type, String content, Emoticon emoticon) {
        int selectionStart;
        int selectionEnd;
        // Types 0 and 2 both insert text and differ only in which event is logged and whether it
        // is logged before or after the insert. Type 1 sends at once, and any other type is
        // ignored.
        switch (type) {
            case 0:
                selectionStart = this.activity.mEdit.getSelectionStart();
                selectionEnd = this.activity.mEdit.getSelectionEnd();
                // A non-empty selection is replaced: it is deleted first, then the text goes in at
                // its start, which is still valid after the delete.
                if (selectionStart != selectionEnd) {
                    this.activity.mEdit.getRawText().delete(selectionStart, selectionEnd);
                }
                this.activity.mEdit.getEditableText().insert(selectionStart, content);
                AnalyticsTracker.trackEvent(new PmEmojiEvent(content));
                return;
            case 1:
                AnalyticsTracker.trackEvent(new PmBaoziEvent(emoticon.id, emoticon.name));
                // No text is passed; the emoticon object itself is the message payload.
                this.activity.sendChatMessage("emoticon", null, emoticon);
                return;
            case 2:
                AnalyticsTracker.trackEvent(new AndroidPmStaticBaoziEvent(content));
                selectionStart = this.activity.mEdit.getSelectionStart();
                selectionEnd = this.activity.mEdit.getSelectionEnd();
                if (selectionStart != selectionEnd) {
                    this.activity.mEdit.getRawText().delete(selectionStart, selectionEnd);
                }
                this.activity.mEdit.getEditableText().insert(selectionStart, content);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDelete() {
        int selectionStart = this.activity.mEdit.getSelectionStart();
        int selectionEnd = this.activity.mEdit.getSelectionEnd();
        // With an empty selection at position 0 there is nothing before the cursor, so nothing is
        // deleted.
        if (selectionStart != selectionEnd) {
            this.activity.mEdit.getRawText().delete(selectionStart, selectionEnd);
        } else if (selectionStart != 0) {
            // This finds how long the emoji ending at the cursor is. Example: cursor 5 and a
            // result of 2 delete range 3..5, so a two-char emoji goes in one press.
            int i = EmojiUtils.lastEmojiLength(this.activity.mEdit.getRawText().subSequence(0, selectionStart));
            if (i > 0) {
                this.activity.mEdit.getRawText().delete(selectionStart - i, selectionStart);
            } else if (selectionStart > 0) {
                this.activity.mEdit.getRawText().delete(selectionStart - 1, selectionStart);
            }
        }
    }
}
