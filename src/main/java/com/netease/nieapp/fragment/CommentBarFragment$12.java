/*
 * Click handler for the send button. It first closes the emoji panel, then sends the comment if
 * the user is logged in, or asks for login otherwise.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SafeClickListener;

class CommentBarFragment$12 extends SafeClickListener {
    final CommentBarFragment fragment;

    CommentBarFragment$12(CommentBarFragment fragment, long interval) {
        super(interval);
        this.fragment = fragment;
    }

    protected void onSafeClick(View v) {
        this.fragment.hideEmojiPanel();
        if (LoginManager.isLoggedIn()) {
            this.fragment.sendComment();
        } else {
            this.fragment.requestLogin();
        }
    }
}
