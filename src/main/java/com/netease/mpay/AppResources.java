package com.netease.mpay;

/**
 * The host's listener of {@link LoginController#fetchSessionData}: it gets the signed-in user's
 * nickname and avatar, or the reason they could not be had.
 */
public interface AppResources {
    void onProfileLoaded(String nickname, String avatarUrl);

    void onProfileFailed(String error);
}
