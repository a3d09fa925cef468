/*
 * Click handler for the empty friends screen that opens the find-friends screen from the
 * fragment's activity, passing null for two arguments and the string android_no_friend_nor_chat.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import com.netease.nieapp.activity.findfriends.FindFriendsActivity;
import com.netease.nieapp.widget.SafeClickListener;

class EmptyFriendFragment$2 extends SafeClickListener {
    final EmptyFriendFragment fragment;

    EmptyFriendFragment$2(final EmptyFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(final View v) {
        FindFriendsActivity.launch(this.fragment.getActivity(), null, null, "android_no_friend_nor_chat");
    }
}
