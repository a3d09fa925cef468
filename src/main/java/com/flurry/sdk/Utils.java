package com.flurry.sdk;

import android.content.res.Configuration;

/**
 * The device's category in a report: 1 for a phone, 2 for a tablet (a large screen or more).
 */
public final class Utils {
    private Utils() {
    }

    public static int getCategory() {
        int size = AppContextHolder.getInstance().getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }
}
