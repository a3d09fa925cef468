package com.netease.nieapp.widget;

/**
 * The way a scrolling view last moved.
 */
public enum ScrollDirection {
    STOP, UP, DOWN
}
