/*
 * Send button handler for SetEmailFragment that chooses which address to submit, checks it, and
 * either starts SendEmailTask or shows a message.
 */
package account.email;

import android.view.View;

import text.codec.StringDecoder;

import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class SendEmailClick extends ViewUtils.SafeClickListener {

    final SetEmailFragment fragment;

    SendEmailClick(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        // While the field still shows the masked address (editing false), the full email from the
        // arguments is used; otherwise the trimmed field text is.
        String email = fragment.editing ? fragment.emailInput.getText().toString().trim() :
                fragment.email;

        String err;
        // A null or empty address gets the input prompt; an address failing the decoded substring
        // check gets the invalid-email message.
        if (email != null && !email.equals("")) {
            if (email.contains(StringDecoder.decode(""))) {
                new SendEmailTask(fragment.activity, fragment.userName, fragment.token,
                        email, fragment).execute();
                return;
            } else {
                err = fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_invalid_email);
            }
        } else {
            err = fragment.resources.getString(ResourceIds.StringIds.netease_mpay__login_input_set_email);
        }
        fragment.callback.onShowMessage(err);
    }
}
