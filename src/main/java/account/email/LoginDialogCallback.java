/*
 * Two-button dialog callback tied to a SecurityVerifyFragment.PasswordLoginTask: positive closes
 * the screen through the fragment callback, negative starts a fresh PasswordLoginTask through its
 * no-argument constructor.
 */
package account.email;

import com.netease.mpay.widget.AlertDialogWrapper;

class LoginDialogCallback implements AlertDialogWrapper.DualClickCallback {

    final SecurityVerifyFragment.PasswordLoginTask task;

    LoginDialogCallback(SecurityVerifyFragment.PasswordLoginTask task) {
        this.task = task;
    }

    @Override
    public void onPositive() {
        task.fragment.callback.onClose();
    }

    @Override
    public void onNegative() {
        task.fragment.new PasswordLoginTask().execute();
    }
}
