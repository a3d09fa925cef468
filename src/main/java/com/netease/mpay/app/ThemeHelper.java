package com.netease.mpay.app;

import android.content.Context;

/**
 * Holds the theme the game passed to MpayApi.setTheme, for every login screen of the process.
 */
public class ThemeHelper {
    private static ThemeConfig theme;

    static void setTheme(ThemeConfig config) {
        theme = config;
    }

    /**
     * True once a theme was set; the screens then override their layout's colours and sizes.
     */
    public static boolean isEnabled() {
        return theme != null;
    }

    /**
     * The theme set, or the defaults when none was.
     */
    public static ThemeConfig getConfig(Context context) {
        return theme != null ? theme : ThemeConfig.fromContext(context);
    }
}
