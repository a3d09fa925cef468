/*
 * Focus listener for the email field of SetEmailFragment that keeps the clear icon in step with
 * focus.
 */
package account.email;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class EmailFocusListener implements View.OnFocusChangeListener {

    final SetEmailFragment fragment;
    final EditText input;
    final ImageView clearButton;

    EmailFocusListener(SetEmailFragment fragment,
            EditText input,
            ImageView clearButton) {
        this.fragment = fragment;
        this.input = input;
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus while the fragment holds an original email empties the field, dropping any
        // prefilled masked address so the user types a full one.
        if (hasFocus && fragment.email != null) {
            input.setText("");
        }
        fragment.updateClearButton(input, clearButton);
    }
}
