package com.netease.nieapp.common;

/**
 * A screen that shares a text once the user has picked where (exchange confirm). The exchange
 * hands the text on as a {@link ShareCallback}; it arrives here as {@link #onShareText}.
 */
public interface ShareTextListener extends ShareCallback {
    void onShareText(String shareText);

    @Override
    default void startShare(String text) {
        onShareText(text);
    }
}
