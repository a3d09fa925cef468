/*
 * Click handler that flips password visibility by passing the negation of the fragment's
 * passwordVisible to setPasswordVisible.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class TogglePasswordClick extends ViewUtils.SafeClickListener {

    final SecurityVerifyFragment fragment;

    TogglePasswordClick(SecurityVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        fragment.setPasswordVisible(!fragment.passwordVisible);
    }
}
