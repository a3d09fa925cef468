/*
 * Done handler that starts a fresh CheckEmailTask on each click for the account, login type and
 * token, with the fragment receiving its results.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class VerifyDoneListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    VerifyDoneListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        new CheckEmailTask(owner.activity, owner.accountName, owner.loginType, owner.token, owner).execute(new Integer[0]);
    }
}
