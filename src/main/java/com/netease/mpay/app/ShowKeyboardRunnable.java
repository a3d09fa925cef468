/*
 * Asks the input method service to show the soft keyboard for one view; switchLoginMode posts it
 * after requesting focus on that view.
 */
package com.netease.mpay.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final MobileLoginFragment owner;
    final View view;

    ShowKeyboardRunnable(MobileLoginFragment owner, View v) {
        this.owner = owner;
        this.view = v;
    }

    @Override
    public void run() {
        ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
