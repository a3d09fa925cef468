package com.netease.nieapp.widget;

/**
 * Told of a scrolling view's position and of the gestures that move it.
 */
public interface SwipeListener {

    void onScrolled(int scrollY, boolean firstScroll, boolean dragging);

    void onDirectionChanged(ScrollDirection scrollDirection);

    void onReset();
}
