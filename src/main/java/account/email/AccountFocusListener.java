/*
 * Focus listener for the account field of SecurityVerifyFragment; each focus gain or loss asks the
 * fragment to recompute whether the account clear icon is shown.
 */
package account.email;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class AccountFocusListener implements View.OnFocusChangeListener {

    final SecurityVerifyFragment fragment;
    final EditText accountInput;
    final ImageView accountClear;

    AccountFocusListener(SecurityVerifyFragment fragment,
            EditText accountInput,
            ImageView accountClear) {
        this.fragment = fragment;
        this.accountInput = accountInput;
        this.accountClear = accountClear;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        fragment.updateClearButton(accountInput, accountClear);
    }
}
