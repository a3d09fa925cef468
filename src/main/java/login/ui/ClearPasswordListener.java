/*
 * Empties the owning fragment's password field when the clear icon it is attached to is tapped.
 */
package login.ui;

import android.view.View;

class ClearPasswordListener implements View.OnClickListener {
    final SmsPasswordLoginFragment owner;

    ClearPasswordListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.passwordInput.setText("");
    }
}
