/*
 * Plain holder of action-bar, button and status-bar styling values. fromContext fills it with
 * defaults, using -1 to mark values left to the layout or platform and reading sizes in pixels
 * from dimension resources.
 */
package com.netease.mpay.app;

import android.content.Context;

import com.netease.mpay.app.widget.R;

public class ThemeConfig {

    public int mActionBarColor;
    public int mActionBarTextColor;
    public int mActionBarHeight;
    public int mActionBarBackIcon;
    public int mActionBarBackIconSize;
    public int mActionBarBackIconBackground;
    public int mButtonColor;

    public int mStatusBarColor;

    // value undefined or default value
    public static final int THEME_CONFIG_VALUE_DEFAULT = -1;

    private ThemeConfig() {
    }

    static ThemeConfig fromContext(Context context) {
        ThemeConfig config = new ThemeConfig();
        // Each call returns a fresh instance. The colors are ARGB ints with full alpha, except the
        // -1 entries, which consumers compare against the sentinel; inflateActionBar passes
        // mActionBarColor straight to setBackgroundColor, where -1 paints opaque white.
        config.mActionBarColor = THEME_CONFIG_VALUE_DEFAULT;
        config.mActionBarTextColor = 0xff313131;
        config.mButtonColor = 0xffc6252e;
        config.mActionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__actionbar_height);
        config.mActionBarBackIconSize = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__actionbar_home_icon_size);
        config.mActionBarBackIcon = THEME_CONFIG_VALUE_DEFAULT;
        config.mStatusBarColor = THEME_CONFIG_VALUE_DEFAULT;
        config.mActionBarBackIconBackground = THEME_CONFIG_VALUE_DEFAULT;
        return config;
    }

}
