/*
 * Positive-button handler for the ConnectionManager confirm dialog that starts another request
 * with the owner's settings.
 */
package account.email;

import android.content.DialogInterface;

class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
    final ConnectionManager owner;

    ConfirmDialogOkListener(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The owner is not run again; a new ConnectionManager with the same context, url, token,
        // app id, callback, retry count and timeout is executed instead.
        new ConnectionManager(owner.context, owner.url, owner.token, owner.appId, owner.callback)
                .setRetryCount(owner.retryCount)
                .setTimeout(owner.timeout)
                .execute(new Integer[0]);
    }
}
