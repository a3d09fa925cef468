/*
 * Handler for the realname-set control on the security success screen; its click asks the callback
 * to open the account page.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class RealnameSetListener extends ViewUtils.SafeClickListener {
    final SecuritySetSuccessFragment owner;

    RealnameSetListener(SecuritySetSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onOpenAccountPage();
    }
}
