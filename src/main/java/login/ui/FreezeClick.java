/*
 * Click handler for the frozen-account button that tells the status fragment's host to open the
 * FREEZE page.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.LoginPageHost;
import com.netease.mpay.widget.ViewUtils;

class FreezeClick extends ViewUtils.SafeClickListener {
    FreezeClick(AccountStatusFragment.StatusContent content, AccountStatusFragment fragment) {
        this.content = content;
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        // fragment is the fragment that owns content
        fragment.host.onAction(LoginPageHost.LoginPage.FREEZE);
    }

    final AccountStatusFragment.StatusContent content;
    final AccountStatusFragment fragment;
}
