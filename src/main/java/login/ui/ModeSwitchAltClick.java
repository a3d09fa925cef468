/*
 * Click handler that asks the verify fragment's login callback to open a registration page chosen
 * by the fragment's current mode.
 */
package login.ui;

import android.view.View;

import com.netease.mpay.LoginPageHost;
import com.netease.mpay.widget.ViewUtils;

class ModeSwitchAltClick extends ViewUtils.SafeClickListener {
    ModeSwitchAltClick(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        // A mode of -1 selects PASSWORD_REGISTER; any other value, such as 0, selects
        // SMS_REGISTER.
        owner.loginCallback.onLoginTypeSelected(
                -1 == owner.mode ?
                        LoginPageHost.LoginPage.PASSWORD_REGISTER
                        : LoginPageHost.LoginPage.SMS_REGISTER
        );
    }

    final VerifyFragment owner;
}
