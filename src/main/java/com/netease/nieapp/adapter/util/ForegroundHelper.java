/*
 * Static helper that sets a drawable as a FrameLayout's foreground.
 */
package com.netease.nieapp.adapter.util;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class ForegroundHelper {
    public static void setForeground(FrameLayout frameLayout, Drawable foreground) {
        frameLayout.setForeground(foreground);
    }
}
