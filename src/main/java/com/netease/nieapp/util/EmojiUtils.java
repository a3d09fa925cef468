package com.netease.nieapp.util;

import java.util.ArrayList;

public class EmojiUtils {

  private static ArrayList<String> emojiList;

  /**
   * Built once on first use, without synchronization. The array order is the order returned to
   * callers.
   */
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

      for (int data : list) {
        // toChars gives two chars, a surrogate pair, for code points above 0xFFFF. Entries are
        // therefore one or two chars long.
        emojiList.add(new String(Character.toChars(data)));
      }
    }
  }

  public static String getDefaultEmoji() {
    return new String(Character.toChars(0x1F604));
  }

  /**
   * Returns how many chars to delete for a trailing emoji: 1 for a single-char one such as 0x263A,
   * 2 for a surrogate pair, and 0 otherwise. A lone low surrogate lies outside every range, so the
   * pair check still runs.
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
   * These ranges are wider than the picker list, so some emoji not in the list still count.
   */
  public static boolean isEmojiCodePoint(int codePoint) {
    return codePoint == 0x263A || codePoint == 0x2639 ||
        (codePoint >= 0x1F470 && codePoint <= 0x1F4AF) ||
        (codePoint >= 0x1F600 && codePoint <= 0x1F644) ||
        (codePoint >= 0x1F910 && codePoint <= 0x1F917);
  }

}
