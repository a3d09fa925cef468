/*
 * Callback for the weak-password warning from PasswordSubmitClick: confirming starts
 * PasswordLoginTask with the held password and security info built at confirm time, declining does
 * nothing and leaves the form as it is.
 */
package account.email;

import com.netease.mpay.widget.AlertDialogWrapper;

class WeakPasswordCallback implements AlertDialogWrapper.DualClickCallback {

    final PasswordSubmitClick owner;
    final String password;

    WeakPasswordCallback(PasswordSubmitClick owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onPositive() {
        this.owner.fragment.new PasswordLoginTask(password, owner.fragment.buildSecurityInfo()).execute();
    }

    @Override
    public void onNegative() {
    }

}
