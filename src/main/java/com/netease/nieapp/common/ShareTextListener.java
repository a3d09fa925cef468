package com.netease.nieapp.common;

/** A screen that shares a text once the user has picked where (exchange confirm). */
public interface ShareTextListener {
    void onShareText(String shareText);
}
