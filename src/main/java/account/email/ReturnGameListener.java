/*
 * Main-button handler on the security success screen; whatever label bindViews chose for the
 * button, the click calls onDone.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ReturnGameListener extends ViewUtils.SafeClickListener {
    final SecuritySetSuccessFragment owner;

    ReturnGameListener(SecuritySetSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onDone();
    }
}
