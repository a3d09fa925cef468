package com.netease.nieapp.adapter.util;

import android.widget.TextView;

import com.netease.nieapp.util.EmojiUtils2;

/**
 * Sets text through EmojiUtils2 rather than calling TextView.setText directly.
 */
public class TextHelper {
    public static void setText(TextView textView, String text) {
        EmojiUtils2.setEmojiText(textView, text);
    }
}
