/*
 * A Runnable for posting: the field takes the focus and its cursor goes after the last character
 * typed.
 */
package com.alipay.android.mini.util;

import android.widget.EditText;

class FocusTask implements Runnable {
    final EditText editText;

    FocusTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }
}
