/*
 * A Runnable that focuses a field and then asks the input method to show its keyboard; the focus
 * comes first because the keyboard is shown for the focused view.
 */
package com.alipay.android.mini.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardTask implements Runnable {
    final EditText editText;

    ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
