/*
 * Return-game handler on the email verification screen that calls onDone; the button is visible
 * only under the condition set in bindViews.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ReturnGameVerifyListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    ReturnGameVerifyListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onDone();
    }
}
