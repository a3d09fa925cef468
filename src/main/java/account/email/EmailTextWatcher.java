/*
 * Text watcher on the email field of SetEmailFragment; after each change it updates the clear icon
 * and the fragment's editing flag.
 */
package account.email;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class EmailTextWatcher implements TextWatcher {

    final SetEmailFragment fragment;
    final EditText input;
    final ImageView clearButton;

    EmailTextWatcher(SetEmailFragment fragment,
            EditText input,
            ImageView clearButton) {
        this.fragment = fragment;
        this.input = input;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.updateClearButton(input, clearButton);

        // editing becomes false only while the text equals maskedEmail exactly, and SendEmailClick
        // then sends the stored full email instead of the field text; with no masked email any
        // change counts as editing.
        fragment.editing = fragment.maskedEmail == null ? true : !fragment.maskedEmail.equals(input.getText().toString());
    }
}
