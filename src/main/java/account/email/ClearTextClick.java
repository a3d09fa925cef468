/*
 * Click listener behind the email clear icon of SetEmailFragment; emptying the field fires its
 * watchers, which then hide the icon through updateClearButton.
 */
package account.email;

import android.view.View;
import android.widget.EditText;

class ClearTextClick implements View.OnClickListener {

    final SetEmailFragment fragment;
    final EditText input;

    ClearTextClick(SetEmailFragment fragment,
            EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        input.setText("");
    }
}
