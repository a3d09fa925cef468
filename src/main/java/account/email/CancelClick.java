/*
 * Click handler for the cancel control of SetEmailFragment; it reports cancellation with the email
 * the fragment read from its arguments.
 */
package account.email;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClick extends ViewUtils.SafeClickListener {

    final SetEmailFragment fragment;

    CancelClick(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        fragment.callback.onCanceled(fragment.email);
    }
}
