/*
 * Focus listener for the URS input that updates the clear button on both gaining and losing focus.
 */
package com.netease.mpay;

import android.view.View;

class UrsFocusChangeListener implements View.OnFocusChangeListener {

    final BindUrsLoginPage page;

    UrsFocusChangeListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateUrsClearButton();
    }

}
