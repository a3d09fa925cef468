/*
 * Callbacks for a hover preview being hidden and a selection changing.
 */
package com.netease.nieapp.widget;

public interface HoverStateListener {
    void onHoverHide();

    void onSelectionChanged();
}
