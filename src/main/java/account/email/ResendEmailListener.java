/*
 * Resend-row handler on the email verification screen; its click calls onClose on the callback,
 * the same call the back control makes.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ResendEmailListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    ResendEmailListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onClose();
    }
}
