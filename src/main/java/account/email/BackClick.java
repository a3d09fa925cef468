/*
 * Click handler, through SafeClickListener, that closes the security-verify screen by calling the
 * fragment callback's onClose.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BackClick extends ViewUtils.SafeClickListener {

    final SecurityVerifyFragment fragment;

    BackClick(SecurityVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        fragment.callback.onClose();
    }
}
