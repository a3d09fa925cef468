/*
 * Forwards each answer unchanged: an error code goes to the host's onResult and a friend array to
 * its onFriends; the controller is only held.
 */
package com.netease.mpay;

/** Hands the Weibo account check's answer to the host. */
class FriendListCallback implements Friends.FriendListCallback {
    final LoginController controller;
    final Friends.FriendCallback callback;

    FriendListCallback(LoginController controller, Friends.FriendCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onError(int code) {
        callback.onResult(code);
    }

    @Override
    public void onFriends(Friends.FriendEntry[] friends) {
        callback.onFriends(friends);
    }
}
