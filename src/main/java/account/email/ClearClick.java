/*
 * Click listener that empties the given EditText; text watchers on that field then see the change
 * as they would any edit.
 */
package account.email;

import android.view.View;
import android.widget.EditText;

class ClearClick implements View.OnClickListener {

    final SecurityVerifyFragment fragment;
    final EditText input;

    ClearClick(SecurityVerifyFragment fragment,
            EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        input.setText("");
    }
}
