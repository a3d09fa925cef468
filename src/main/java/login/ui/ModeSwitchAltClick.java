package login.ui;

import android.view.View;

import com.netease.mpay.LoginCallback2;
import com.netease.mpay.widget.ViewUtils;

class ModeSwitchAltClick extends ViewUtils.SafeClickListener {
    ModeSwitchAltClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.loginCallback.onLoginTypeSelected(
                -1 == owner.mode ?
                        LoginCallback2.LoginPage.PASSWORD_REGISTER
                        : LoginCallback2.LoginPage.SMS_REGISTER
        );
    }

    final VerifyFragment owner;
}
