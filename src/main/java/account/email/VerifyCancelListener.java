/*
 * Cancel handler for the email verification screen that reports onCanceled with the account name
 * taken from the fragment's arguments.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class VerifyCancelListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    VerifyCancelListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onCanceled(owner.accountName);
    }
}
