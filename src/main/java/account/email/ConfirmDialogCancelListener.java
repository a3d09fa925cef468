/*
 * Negative-button handler for the ConnectionManager confirm dialog; its onClick does nothing
 * itself, so no new request is started.
 */
package account.email;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    final ConnectionManager owner;

    ConfirmDialogCancelListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
