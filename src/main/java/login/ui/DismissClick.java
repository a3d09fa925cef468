package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

/**
 * Click handler that turns the verify fragment's login mode off by calling switchLoginMode with
 * false.
 */
class DismissClick extends ViewUtils.SafeClickListener {
    DismissClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.switchLoginMode(false);
    }

    final VerifyFragment owner;
}
