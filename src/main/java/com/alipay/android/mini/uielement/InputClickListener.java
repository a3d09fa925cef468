/*
 * Tap handler for an EditElement that swaps the system keyboard for the element's own. It focuses
 * the edit text, shows the keyboard through keyboardHelper, then hides the system soft input using
 * the edit text's window token.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

import com.alipay.android.mini.util.UiUtil;

class InputClickListener implements View.OnClickListener {

    final EditElement owner;

    InputClickListener(EditElement owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // 先请求焦点
        owner.editText.requestFocus();
        // 再显示软键盘
        owner.keyboardHelper.show();

        // 不显示系统键盘
        UiUtil.hideSoftInput(owner.editText.getWindowToken(), owner.activity);

    }
}
