/*
 * Holds pixel sizes for the pay pages, filled from the display metrics by init. Every field stays
 * 0 until init runs, so init must be called before any layout reads them. Most sizes are dp values
 * rounded through dp; fullWidth and contentWidth come from the screen width.
 */
package com.unionpay.mobile.android.global;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and the layout spacings of the pay pages, in pixels; set by {@link #init}. */
public final class GlobalConstants {

    public static int screenWidth;
    public static int screenHeight;
    public static int fullWidth;
    public static int contentWidth;

    public static int spacing;
    public static int gap;
    public static int padding;
    public static int innerPadding;
    public static int margin;
    public static int marginSmall;
    public static int marginMedium;
    public static int marginLarge;
    public static int largeMargin;
    public static int defaultMargin;
    public static int contentMargin;
    public static int sideMargin;
    public static int leftMargin;
    public static int topMargin;
    public static int bottomMargin;
    public static int pageMargin;
    public static int itemMargin;
    public static int itemSpacing;
    public static int sectionSpacing;

    public static int itemHeight;
    public static int buttonHeight;
    public static int spinnerHeight;
    public static int titleHeight;
    public static int titleBarHeight;
    public static int dividerHeight;
    public static int iconSize;
    public static int checkIconSize;
    public static int keypadKeyHeight;
    public static int keypadPadding;

    private GlobalConstants() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density is pixels per dp, e.g. 3.0 on a 480 dpi screen.
        float density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        spacing = dp(density, 4);
        gap = dp(density, 6);
        padding = dp(density, 8);
        innerPadding = dp(density, 8);
        margin = dp(density, 10);
        marginSmall = dp(density, 5);
        marginMedium = dp(density, 10);
        marginLarge = dp(density, 20);
        largeMargin = dp(density, 20);
        defaultMargin = dp(density, 10);
        contentMargin = dp(density, 12);
        sideMargin = dp(density, 12);
        // Zero at every density, unlike the other margins.
        leftMargin = 0;
        topMargin = dp(density, 12);
        bottomMargin = dp(density, 20);
        pageMargin = dp(density, 16);
        itemMargin = dp(density, 8);
        itemSpacing = dp(density, 4);
        sectionSpacing = dp(density, 16);

        // Computed after sideMargin, which contentWidth depends on. Example: a 1080 px screen at
        // density 3 gives sideMargin 36 and contentWidth 1008.
        fullWidth = screenWidth;
        contentWidth = screenWidth - 2 * sideMargin;

        itemHeight = dp(density, 48);
        buttonHeight = dp(density, 44);
        spinnerHeight = dp(density, 40);
        titleHeight = dp(density, 48);
        titleBarHeight = dp(density, 48);
        // At least one pixel even when rounding gives 0. Example: at density 0.4, (int)(0.4 + 0.5)
        // = 0, which is raised to 1.
        dividerHeight = Math.max(1, dp(density, 1));
        iconSize = dp(density, 24);
        checkIconSize = dp(density, 20);
        keypadKeyHeight = dp(density, 52);
        keypadPadding = dp(density, 4);
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, giving 28.
     */
    private static int dp(float density, int value) {
        return (int) (value * density + 0.5f);
    }
}
