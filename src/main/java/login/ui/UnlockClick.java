/*
 * Click handler for the locked-account button that tells the status fragment's host to open the
 * UNLOCK page.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.LoginPageHost;
import com.netease.mpay.widget.ViewUtils;

class UnlockClick extends ViewUtils.SafeClickListener {
    UnlockClick(AccountStatusFragment.StatusContent content, AccountStatusFragment fragment) {
        this.content = content;
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        // fragment is the fragment that owns content
        fragment.host.onAction(LoginPageHost.LoginPage.UNLOCK);
    }

    final AccountStatusFragment.StatusContent content;
    final AccountStatusFragment fragment;
}
