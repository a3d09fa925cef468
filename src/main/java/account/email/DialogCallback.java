/*
 * Two-button dialog callback that SetEmailFragment.onNetworkError uses when mode is not -1;
 * positive re-checks the email state through a new CheckEmailTask.
 */
package account.email;

import com.netease.mpay.widget.AlertDialogWrapper;

class DialogCallback implements AlertDialogWrapper.DualClickCallback {

    final SetEmailFragment sef;

    DialogCallback(SetEmailFragment sef) {
        this.sef = sef;
    }

    @Override
    public void onPositive() {
        new CheckEmailTask(this.sef.activity, this.sef.userName,
                this.sef.token, this.sef.ticket, this.sef).execute();
    }

    /**
     * Declining reports cancellation with the original email from the fragment's arguments.
     */
    @Override
    public void onNegative() {
        this.sef.callback.onCanceled(this.sef.email);
    }
}
