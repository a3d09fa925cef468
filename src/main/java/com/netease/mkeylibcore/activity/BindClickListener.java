/*
 * Validates the bind form and hands it to BindActivity.bind. The username is checked with
 * UsernameFieldConfig and then the password with LengthFieldConfig; the first failing check shows
 * an alert and stops. The password is passed on only as its hex hash, together with the switch
 * state.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.LengthFieldConfig;
import com.netease.mkeylibcore.util.UsernameFieldConfig;
import text.codec.StringDecoder;

/**
 * 绑定动态密码
 */
class BindClickListener implements View.OnClickListener {

    final BindActivity activity;

    BindClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String username = activity.accountInput.getText().toString();
        UsernameFieldConfig usernameFieldConfig = new UsernameFieldConfig();
        // The password is read only after the username passes, so one click reports at most one
        // error.
        if (!usernameFieldConfig.validate(username)) {
            activity.showAlert(usernameFieldConfig.getErrorMessage(), StringDecoder.decode(""));
        } else {
            String password = activity.passwordInput.getText().toString();
            LengthFieldConfig passwordFieldConfig = new LengthFieldConfig(StringDecoder.decode(""));
            if (!passwordFieldConfig.validate(password)) {
                activity.showAlert(passwordFieldConfig.getErrorMessage(), StringDecoder.decode(""));
            } else {
                // hashStringToHex turns the typed password into a hex string before it leaves this
                // listener.
                String passwordHex = CryptoUtils.hashStringToHex(password);
                // The switch's checked state is passed straight through as the skipMbsa flag.
                boolean skipMbsa = activity.enableOtpSwitch.isChecked();
                activity.bind(username, passwordHex, skipMbsa);
            }
        }
    }
}
