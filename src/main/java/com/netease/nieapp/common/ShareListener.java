package com.netease.nieapp.common;

/**
 * {@link ShareCallback} under the name the gift list screens use: a screen that shares a text
 * once the user has picked where.
 */
public interface ShareListener extends ShareCallback {
}
