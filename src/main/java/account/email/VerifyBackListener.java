/*
 * Back-control handler that onResume installs for the email verification screen; its click closes
 * the flow through onClose.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class VerifyBackListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    VerifyBackListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onClose();
    }
}
