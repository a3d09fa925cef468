package com.alipay.android.mini.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the text typed into a password field by the field's view id, as the
 * field changes, so the page reads it from here and not from the view.
 */
public class EditTextPostProcessor {

    private static final Map<Integer, StringBuilder> TEXTS = new HashMap<Integer, StringBuilder>();

    /** Replaces {@code before} characters at {@code start} by the {@code count} new ones of {@code text}. */
    public static synchronized void onTextChanged(int id, String text, int start, int before, int count) {
        StringBuilder kept = TEXTS.get(id);
        if (kept == null) {
            kept = new StringBuilder();
            TEXTS.put(id, kept);
        }
        int end = Math.min(start + before, kept.length());
        kept.replace(Math.min(start, kept.length()), end, text.substring(start, start + count));
    }

    public static synchronized String getText(int id) {
        StringBuilder kept = TEXTS.get(id);
        return kept == null ? "" : kept.toString();
    }

    public static synchronized void clear(int id) {
        TEXTS.remove(id);
    }
}
