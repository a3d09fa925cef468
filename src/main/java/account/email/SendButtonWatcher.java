/*
 * Keeps SetEmailFragment's send button in step with its e-mail field: after every edit the button
 * is enabled only when hasEmailInput returns true.
 */
package account.email;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

class SendButtonWatcher implements TextWatcher {

    final SetEmailFragment fragment;

    SendButtonWatcher(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after the text has changed, so hasEmailInput already sees the new content; the two
        // earlier hooks do nothing.
        ViewUtils.setButtonEnabled(fragment.sendButton, fragment.hasEmailInput());
    }
}
