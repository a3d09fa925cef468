package com.netease.nieapp.adapter.util;

import android.widget.TextView;

import com.netease.nieapp.util.EmojiUtils;

/**
 * Sets text through EmojiUtils rather than calling TextView.setText directly.
 */
public class TextHelper {
    public static void setText(TextView textView, String text) {
        EmojiUtils.setEmojiText(textView, text);
    }
}
