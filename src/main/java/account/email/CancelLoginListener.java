/*
 * Cancel-control handler that onResume installs on the security success screen; its click closes
 * the flow through the fragment's callback onClose.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelLoginListener extends ViewUtils.SafeClickListener {
    final SecuritySetSuccessFragment owner;

    CancelLoginListener(SecuritySetSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onClose();
    }
}
