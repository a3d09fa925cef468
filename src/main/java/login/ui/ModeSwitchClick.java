package login.ui;

import android.view.View;

import com.netease.mpay.LoginCallback2;
import com.netease.mpay.widget.ViewUtils;

class ModeSwitchClick extends ViewUtils.SafeClickListener {
    ModeSwitchClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.loginCallback.onLoginTypeSelected(
                -1 == owner.mode ?
                        LoginCallback2.LoginPage.PASSWORD_LOGIN
                        : LoginCallback2.LoginPage.SMS_LOGIN
        );
    }

    final VerifyFragment owner;
}
