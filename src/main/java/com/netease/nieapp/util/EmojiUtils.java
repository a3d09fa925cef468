/*
 * Converts between emoji characters and the app's numeric emoji codes, which are drawn as
 * private-use characters at 0xE000 plus the code when EmojiTypefaces is enabled. Two lazily built
 * tables back it: emojiList for display, and the code table from initEmojiTable that isEmojiCode
 * consults. toEmoji and toEmojiCodes map between code text and those characters, bindEditText
 * converts text as it is typed, and each entry point returns early or passes text through when the
 * typeface is disabled.
 */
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
public class EmojiUtils {

  /**
   * Built on the first getEmojiList call; callers receive this list itself, not a copy.
   */
  private static ArrayList<String> emojiList;

  private static void initEmojiList() {
    if (emojiList == null) {
      emojiList = new ArrayList<String>();
      int list[] = new int[] {
          0x1F600, 0x1F62C, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F607,
          0x1F609, 0x1F60A, 0x1F642, 0x1F643, 0x263A, 0x1F60B, 0x1F60C, 0x1F60D, 0x1F618, 0x1F617,
          0x1F619, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61B, 0x1F911, 0x1F913, 0x1F60E, 0x1F917, 0x1F60F,
          0x1F636, 0x1F610, 0x1F611, 0x1F612, 0x1F644, 0x1F914, 0x1F633, 0x1F61E, 0x1F61F,
          0x1F620, 0x1F621, 0x1F614, 0x1F615, 0x1F641, 0x2639, 0x1F623, 0x1F616, 0x1F62B, 0x1F629,
          0x1F624, 0x1F62E, 0x1F631, 0x1F628, 0x1F630, 0x1F62F, 0x1F626, 0x1F627, 0x1F622, 0x1F625,
          0x1F62A, 0x1F613, 0x1F62D, 0x1F635, 0x1F632, 0x1F910, 0x1F637, 0x1F912, 0x1F915, 0x1F634,
          0x1F4A4, 0x1F4A9, 0x1F608, 0x1F47F, 0x1F479, 0x1F47A, 0x1F480, 0x1F47B, 0x1F47D, 0x1F916,
          0x1F63A, 0x1F638
      };

      // Character.toChars gives one char below 0x10000 and a surrogate pair above, so entries have
      // length 1 or 2.
      for (int data : list) {
        emojiList.add(new String(Character.toChars(data)));
      }
    }
  }

  public static String getDefaultEmoji() {
    return new String(Character.toChars(0x1F604));
  }

  /**
   * Checks the last char alone first, for the two emoji below 0x10000, then the last two chars as
   * a surrogate pair; text ending in the pair for 0x1F600 returns 2, text ending in a plain letter
   * returns 0.
   */
  public static int getTrailingEmojiLength(CharSequence text) {
    int length = text.length();
    if (length >= 1 && isEmojiCodePoint(text.charAt(length - 1))) {
      return 1;
    }
    if (length >= 2 && Character.isSurrogatePair(text.charAt(length - 2),
        text.charAt(length - 1))) {
      if (isEmojiCodePoint(Character.toCodePoint(text.charAt(length - 2),
          text.charAt(length - 1)))) {
        return 2;
      }
    }
    return 0;
  }

  public static ArrayList<String> getEmojiList() {
    initEmojiList();
    return emojiList;
  }

  /**
   * Two single values plus three supplementary ranges, which together cover every entry of
   * emojiList.
   */
  public static boolean isEmojiCodePoint(int codePoint) {
    return codePoint == 0x263A || codePoint == 0x2639 ||
        (codePoint >= 0x1F470 && codePoint <= 0x1F4AF) ||
        (codePoint >= 0x1F600 && codePoint <= 0x1F644) ||
        (codePoint >= 0x1F910 && codePoint <= 0x1F917);
  }

  private static Pattern emojiPattern;

  public static int countCharacters(String text) {
    if (!EmojiTypefaces.isEnabled()) {
      return StringUtils.codePointLength(text);
    }
    return StringUtils.codePointLength(text.replaceAll("", " "));
  }

  /**
   * Compiled once and reused by every toEmoji call.
   */
  private static Pattern getEmojiPattern() {
    if (emojiPattern == null) {
      emojiPattern = Pattern.compile("");
    }
    return emojiPattern;
  }

  public static String toEmoji(String text) {
    if (!EmojiTypefaces.isEnabled()) {
      return text;
    }
    initEmojiTable();
    return StringUtils.replaceMatches(getEmojiPattern(), text, new StringUtils.MatchAppender() {
      @Override
      public void appendMatch(StringBuilder buffer, Matcher matcher) {
        // Group 1 is read as a decimal code; a code outside the table keeps the matched text, so
        // 100 stays as typed while 12 becomes U+E00C followed by any group-2 text.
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

  /**
   * Fills codes 0 to 170 except 65 to 73 and 100, 161 codes in all; emojiCodeSet answers
   * membership and emojiCodes keeps ascending order.
   */
  private static void initEmojiTable() {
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

  private static void convertEditable(Editable editable) {
    if (!EmojiTypefaces.isEnabled()) {
      return;
    }
    initEmojiTable();
    // Converts only when the cursor is a single point, not while a range of text is selected.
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
          // A valid match ending at the very end of the text, with a group 1 not three digits long
          // and an empty group 2, is copied as typed; a later change converts it once it is no
          // longer trailing, gains a third digit or gains group-2 text.
          if (matcher.end() != original.length() ||
            matcher.group(1).length() == 3 ||
            matcher.group(2).length() != 0) {
            buffer.appendCodePoint(0xE000 + code);
            return;
          }
          buffer.append(matcher.group(0));
        }
      });
    // Replaces only on a change, since replace fires afterTextChanged again.
    if (!replaced.equals(original)) {
      editable.replace(0, editable.length(), replaced);
    }
  }

  public static String toEmojiCodes(String text) {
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
          // Subtracting 0xE000 reverses toEmoji: U+E00C gives code 12, written back in decimal
          // between the two literal appends.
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

  public static ArrayList<Integer> getEmojiCodes() {
    initEmojiTable();
    // Returns a copy, so callers cannot alter the table.
    return new ArrayList<>(emojiCodes);
  }

  public static void bindEditText(EditText editText, String initialText) {
    if (!EmojiTypefaces.isEnabled()) {
      return;
    }
    initEmojiTable();
    EmojiTypefaces.applyTypeface(editText);
    editText.addTextChangedListener(new TextWatcher() {
      // Counts nested afterTextChanged calls; the replace inside convertEditable re-enters this
      // method, and only the outermost call converts.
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
      // Set after the watcher is attached, so the initial text is converted too, then the cursor
      // moves to the end.
      editText.setText(initialText);
      editText.setSelection(editText.getText().length());
    }
  }

  public static void applyEmojiFilter(TextView textView) {
    if (!EmojiTypefaces.isEnabled()) {
      return;
    }
    initEmojiTable();
    EmojiTypefaces.applyTypeface(textView);
  }

  public static void setEmojiText(TextView textView, String text) {
    if (!EmojiTypefaces.isEnabled()) {
      textView.setText(text);
      return;
    }
    initEmojiTable();
    applyEmojiFilter(textView);
    TextViewUtils.setTextWithMetricRefresh(textView, toEmoji(text));
  }

  public static boolean isEmojiCode(Integer code) {
    initEmojiTable();
    // SparseArray.get returns null for absent keys, so membership is a null check.
    return emojiCodeSet.get(code) != null;
  }

}
