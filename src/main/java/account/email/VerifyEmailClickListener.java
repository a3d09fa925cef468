/*
 * Handler for the clickable email row that opens the page found by lookupMailHost through
 * onOpenWebPage.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class VerifyEmailClickListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    VerifyEmailClickListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onOpenWebPage(owner.verifiedEmail);
    }
}
