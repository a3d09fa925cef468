/*
 * On any focus change, asks the owning page to refresh the password field's clear button,
 * whichever view gained or lost focus.
 */
package com.netease.mpay;

import android.view.View;

class FieldFocusListener implements View.OnFocusChangeListener {
    final BindUrsLoginPage owner;

    FieldFocusListener(BindUrsLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateClearButton(owner.passwordInput, owner.passwordClearButton);
    }
}
