/*
 * Click handler that asks the verify fragment's login callback to open a login page chosen by the
 * fragment's current mode.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.LoginPageHost;
import com.netease.mpay.widget.ViewUtils;

class ModeSwitchClick extends ViewUtils.SafeClickListener {
    ModeSwitchClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        // A mode of -1 selects PASSWORD_LOGIN; any other value, such as 0, selects SMS_LOGIN.
        owner.loginCallback.onLoginTypeSelected(
                -1 == owner.mode ?
                        LoginPageHost.LoginPage.PASSWORD_LOGIN
                        : LoginPageHost.LoginPage.SMS_LOGIN
        );
    }

    final VerifyFragment owner;
}
