/*
 * Single-button dialog callback from SetEmailFragment.onNetworkError; confirming starts a new
 * CheckEmailTask with the fragment's stored credentials and the fragment itself as callback.
 */
package account.email;

import com.netease.mpay.widget.AlertDialogWrapper;

class ConfirmCallback implements AlertDialogWrapper.ClickCallback {

    final SetEmailFragment sef;

    ConfirmCallback(SetEmailFragment sef) {
        this.sef = sef;
    }

    @Override
    public void onClick() {
        new CheckEmailTask(this.sef.activity, this.sef.userName,
                this.sef.token, this.sef.ticket, this.sef).execute();
    }

}
