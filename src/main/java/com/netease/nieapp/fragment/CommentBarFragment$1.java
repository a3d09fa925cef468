package com.netease.nieapp.fragment;

import android.view.KeyEvent;
import android.view.View;

class CommentBarFragment$1 implements View.OnKeyListener {
    final CommentBarFragment fragment;

    CommentBarFragment$1(CommentBarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true consumes the key event. Returning false leaves the key to other handlers.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 4 is the back key; it closes the emoji panel while that is visible
        if (keyCode != KeyEvent.KEYCODE_BACK || this.fragment.mBiaoQingSelectorView.getVisibility() != View.VISIBLE) {
            return false;
        }
        this.fragment.hideEmojiPanel();
        return true;
    }
}
