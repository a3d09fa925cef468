package com.netease.nieapp.common;

/** A screen that shares the text of a done exchange (gift detail). */
public interface ShareCallback {
    void startShare(String text);
}
