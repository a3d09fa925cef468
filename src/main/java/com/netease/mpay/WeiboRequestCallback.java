/*
 * Handles the Weibo friend-list request. Any exception is logged and reported as error code 1. A
 * completed response is parsed into one friend entry for the stored account.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRequestCallback implements RequestListener {
    final LoginController outer;
    final Friends.FriendListCallback callback;

    WeiboRequestCallback(LoginController controller, Friends.FriendListCallback callback_) {
        this.outer = controller;
        this.callback = callback_;
    }

    @Override
    public void onWeiboException(WeiboException unused) {
        Logger.log(StringDecoder.decode(""));
        callback.onError(1);
    }

    @Override
    public void onComplete(String response) {
        Friends.FriendListItem listItem = Friends.FriendListItem.parse(response);
        Friends.FriendEntry friendEntry = new Friends.FriendEntry();
        // The entry's user id comes from the stored entry's name, not from the response. Type 3
        // and status 0 are fixed here.
        friendEntry.userId = new LocalStore(LoginController.activity, outer.appId).getEntryForMode(StringDecoder.decode("")).name;
        friendEntry.type = 3;
        friendEntry.status = 0;
        friendEntry.name = listItem.name;
        friendEntry.avatarUrl = listItem.avatarUrl;
        Friends.FriendEntry[] friends = {friendEntry};
        callback.onFriends(friends);
    }
}
