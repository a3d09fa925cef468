/*
 * Supplies a LinearLayout along with the width and height to use.
 */
package com.netease.mpay.widget;

import android.widget.LinearLayout;

public interface LayoutSpec {
    LinearLayout getLayout();

    int getLayoutWidth();

    int getLayoutHeight();
}
