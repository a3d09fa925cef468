/*
 * Lazily builds a fixed list of 23 token strings; getTokens returns that same shared list on each
 * call, so a caller that changes it changes it for all.
 */
package com.netease.nieapp.util;

import java.util.ArrayList;

public class EmojiTokens {
    private static ArrayList<String> tokens;

    private static void initTokens() {
        if (tokens == null) {
            tokens = new ArrayList<String>(24) {
                {
                    add("#1\u200b");
                    add("#146");
                    add("#15\u200b");
                    add("#2\u200b");
                    add("#24\u200b");
                    add("#89\u200b");
                    add("#97\u200b");
                    add("#157");
                    add("#161");
                    add("#118");
                    add("#159");
                    add("#141");
                    add("#114");
                    add("#164");
                    add("#109");
                    add("#52\u200b");
                    add("#162");
                    add("#155");
                    add("#150");
                    add("#123");
                    add("#127");
                    add("#160");
                    add("#165");
                }
            };
        }
    }

    public static ArrayList<String> getTokens() {
        initTokens();
        return tokens;
    }
}
