package login.ui;

import android.view.View;

/**
 * On any focus change of the watched view, whether it gains or loses focus, asks the owning
 * fragment to refresh the password clear button.
 */
class FocusChangeHandler implements View.OnFocusChangeListener {
    FocusChangeHandler(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateClearButton(owner.passwordInput, owner.clearPasswordButton);
    }

    final SmsPasswordLoginFragment owner;
}
