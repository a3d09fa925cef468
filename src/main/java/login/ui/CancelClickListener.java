/*
 * Cancels the SMS or password login when clicked, by calling onCancel on the owning fragment's
 * callback.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils.SafeClickListener;

class CancelClickListener extends SafeClickListener {
    final SmsPasswordLoginFragment owner;

    CancelClickListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.listener.onCancel();
    }
}
