/*
 * Text watcher for the account field of SecurityVerifyFragment; only afterTextChanged acts,
 * refreshing three pieces of the fragment's UI after each edit.
 */
package account.email;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.widget.ViewUtils;

class AccountTextWatcher implements TextWatcher {

    final SecurityVerifyFragment fragment;
    final EditText accountInput;
    final ImageView accountClear;

    AccountTextWatcher(SecurityVerifyFragment fragment,
            EditText accountInput,
            ImageView accountClear) {
        this.fragment = fragment;
        this.accountInput = accountInput;
        this.accountClear = accountClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enables the fragment's clearButton from hasAccountInput, so the check sees the text as
        // it stands after this edit.
        ViewUtils.setButtonEnabled(fragment.clearButton, fragment.hasAccountInput());

        fragment.updateClearButton(accountInput, accountClear);

        // The submit control's enabled state comes from SecurityVerifyFragment.readInput on this
        // field, using the fragment's resources.
        fragment.loginSubmit.setEnabled(SecurityVerifyFragment.readInput(fragment, accountInput), fragment.resources);
    }
}
