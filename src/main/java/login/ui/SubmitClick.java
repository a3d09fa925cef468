/*
 * Click handler that runs the SUBMIT login action on the owning verify fragment.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SubmitClick extends ViewUtils.SafeClickListener {
    SubmitClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.runAction(VerifyFragment.LoginAction.SUBMIT);
    }

    final VerifyFragment owner;
}
