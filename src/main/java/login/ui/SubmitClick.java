package login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SubmitClick extends ViewUtils.SafeClickListener {
    SubmitClick(LoginController owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.runAction(LoginController.LoginAction.SUBMIT);
    }

    final LoginController owner;
}
