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
        String username = activity.ursInput.getText().toString();
        UsernameFieldConfig usernameFieldConfig = new UsernameFieldConfig();
        if (!usernameFieldConfig.validate(username)) {
            activity.showError(usernameFieldConfig.getErrorMessage(), StringDecoder.decode(""));
        } else {
            String password = activity.passwordInput.getText().toString();
            LengthFieldConfig passwordFieldConfig = new LengthFieldConfig(StringDecoder.decode(""));
            if (!passwordFieldConfig.validate(password)) {
                activity.showError(passwordFieldConfig.getErrorMessage(), StringDecoder.decode(""));
            } else {
                String passwordHex = CryptoUtils.hashStringToHex(password);
                boolean skipMbsa = activity.checkBox.isChecked();
                activity.bind(username, passwordHex, skipMbsa);
            }
        }
    }
}
