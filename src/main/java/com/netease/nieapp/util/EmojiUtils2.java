package com.netease.nieapp.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji 工具类。
 */
public class EmojiUtils2
{
    private static Pattern emojiPattern;

    public static int countCharacters(String text)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return StringUtils.codePointLength(text);
        }
        return StringUtils.codePointLength(text.replaceAll("", " "));
    }

    private static Pattern getEmojiPattern()
    {
        if (emojiPattern == null) {
            emojiPattern = Pattern.compile("");
        }
        return emojiPattern;
    }

    public static String toEmoji(String text)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return text;
        }
        initEmojiTable();
        return StringUtils.replaceMatches(getEmojiPattern(), text, new StringUtils.MatchAppender() {
            @Override
            public void appendMatch(StringBuilder buffer, Matcher matcher) {
                int code = Integer.valueOf(matcher.group(1));
                if (!isEmojiCode(code)) {
                    buffer.append(matcher.group());
                    return;
                }
                buffer.appendCodePoint(0xE000 + code);
                String postfix = matcher.group(2);
                if (!StringUtils.isEmpty(postfix)) {
                    buffer.append(postfix);
                }
            }
        });
    }

    private static SparseArray<Boolean> emojiCodeSet;
    private static ArrayList<Integer> emojiCodes;

    private static void initEmojiTable()
    {
        if (emojiCodeSet != null) {
            return;
        }
        emojiCodeSet = new SparseArray<>(170);
        emojiCodes = new ArrayList<>(170);
        for (int code = 0; code <= 170; ++code) {
            if ((code < 65 || code > 73) && code != 100) {
                emojiCodeSet.put(code, true);
                emojiCodes.add(code);
            }
        }
    }

    private static void convertEditable(Editable editable)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return;
        }
        initEmojiTable();
        if (Selection.getSelectionStart(editable) != Selection.getSelectionEnd(editable)) {
            return;
        }
        final String original = editable.toString();
        String replaced = StringUtils.replaceMatches(
            Pattern.compile(""),
            original,
            new StringUtils.MatchAppender() {
                @Override
                public void appendMatch(StringBuilder buffer, Matcher matcher) {
                    int code = Integer.valueOf(matcher.group(1));
                    if (!isEmojiCode(code)) {
                        buffer.append(matcher.group(0));
                        return;
                    }
                    if (matcher.end() != original.length() ||
                        matcher.group(1).length() == 3 ||
                        matcher.group(2).length() != 0) {
                        buffer.appendCodePoint(0xE000 + code);
                        return;
                    }
                    buffer.append(matcher.group(0));
                }
            });
        if (!replaced.equals(original)) {
            editable.replace(0, editable.length(), replaced);
        }
    }

    public static String toEmojiCodes(String text)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return text;
        }
        initEmojiTable();
        return StringUtils.replaceMatches(
            Pattern.compile(""),
            text,
            new StringUtils.MatchAppender() {
                @Override
                public void appendMatch(StringBuilder buffer, Matcher matcher) {
                    String emoji = matcher.group(1);
                    Integer code = emoji.codePointAt(0) - 0xE000;
                    if (!isEmojiCode(code)) {
                        buffer.append(emoji);
                        return;
                    }
                    buffer.append("");
                    buffer.append(code);
                    buffer.append("");
                }
            });
    }

    public static ArrayList<Integer> getEmojiCodes()
    {
        initEmojiTable();
        return new ArrayList<>(emojiCodes);
    }

    public static void bindEditText(EditText editText, String initialText)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return;
        }
        initEmojiTable();
        EmojiTypefaces.applyTypeface(editText);
        editText.addTextChangedListener(new TextWatcher() {
            private int reentry = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ++reentry;
                if (reentry == 1) {
                    convertEditable(s);
                }
                --reentry;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        if (!StringUtils.isEmpty(initialText)) {
            editText.setText(initialText);
            editText.setSelection(editText.getText().length());
        }
    }

    public static void applyEmojiFilter(TextView textView)
    {
        if (!EmojiTypefaces.isEnabled()) {
            return;
        }
        initEmojiTable();
        EmojiTypefaces.applyTypeface(textView);
    }

    public static void setEmojiText(TextView textView, String text)
    {
        if (!EmojiTypefaces.isEnabled()) {
            textView.setText(text);
            return;
        }
        initEmojiTable();
        applyEmojiFilter(textView);
        TextViewUtils.setTextWithMetricRefresh(textView, toEmoji(text));
    }

    public static boolean isEmojiCode(Integer code)
    {
        initEmojiTable();
        return emojiCodeSet.get(code) != null;
    }
}
