/*
 * Click handler for the activity's cancel control that forwards the click to the status fragment's
 * host as a cancel.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelLoginClick extends ViewUtils.SafeClickListener {
    CancelLoginClick(AccountStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.host.onCancel();
    }

    final AccountStatusFragment owner;
}
