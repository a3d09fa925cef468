package com.netease.nieapp.view.chat;

import com.netease.nieapp.model.Emoticon;

/**
 * Receives what the emoticon keyboard types into a screen's edit box.
 */
public interface ChatInputListener {

    /** type 0 is typed text, 1 an emoticon to send, 2 recent text. */
    void onInput(int type, String content, Emoticon emoticon);

    /** The keyboard's backspace. */
    void onDelete();
}
