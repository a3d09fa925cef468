/*
 * Runnable that moves focus to the comment input field and asks the input method manager to show
 * the soft keyboard implicitly.
 */
package com.netease.nieapp.fragment;

import android.view.inputmethod.InputMethodManager;

class CommentBarFragment$15 implements Runnable {
    final CommentBarFragment fragment;

    CommentBarFragment$15(CommentBarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Focus is requested first so the keyboard has a target.
     */
    public void run() {
        this.fragment.mEdit.requestFocus();
        ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).showSoftInput(this.fragment.mEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
