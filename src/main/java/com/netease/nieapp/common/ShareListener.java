package com.netease.nieapp.common;

/** A screen that shares a text once the user has picked where (gift list, exchange list). */
public interface ShareListener {
    void startShare(String text);
}
