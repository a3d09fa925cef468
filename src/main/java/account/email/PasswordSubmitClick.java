/*
 * Submit handler that checks the typed password, then either starts
 * SecurityVerifyFragment.PasswordLoginTask with the password and the fragment's security info or
 * shows the first failed check through onShowMessage.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.AlertDialogWrapper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class PasswordSubmitClick extends ViewUtils.SafeClickListener {

    final SecurityVerifyFragment fragment;

    PasswordSubmitClick(SecurityVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        String password;
        String err = null;
        password = fragment.passwordInput.getText().toString();
        // Checks run in order and stop at the first failure: empty, then a length outside 6 to 16
        // (so 5 or 17 characters fail), then multi-byte characters.
        if (password.equals("")) {
            err = fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            err = fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_size);
        } else if (CommonUtils.hasMultiByteChars(password)) {
            err = fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_contain_chinese);
        } else if (SecurityVerifyFragment.Mode.PASSWORD == fragment.loginSubmit.mode) {
            new AlertDialogWrapper(fragment.activity,
                    fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_attention),
                    fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_security_weak),
                    fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_confirm),
                    fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                    new WeakPasswordCallback(this, password),
                    false).show();
            // Returning skips the message and the login below, leaving the dialog as the only way
            // onward.
            return;
        }

        if (err != null) {
            fragment.callback.onShowMessage(err);
        } else {
            fragment.new PasswordLoginTask(password, fragment.buildSecurityInfo()).execute();
        }
    }
}
