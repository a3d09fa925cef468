/*
 * Validates the unbind form and sends it. The urs input must pass UsernameFieldConfig and then the
 * password must pass LengthFieldConfig, and the first failure shows an alert and stops. Only when
 * both pass is progress shown and unbind called, with UnbindResultCallback receiving the reply.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import com.netease.mkeylibcore.util.LengthFieldConfig;
import com.netease.mkeylibcore.util.UsernameFieldConfig;
import text.codec.StringDecoder;

/**
 * 解绑动态密码
 */
class UnbindClickListener implements View.OnClickListener {

    final UnbindActivity activity;

    UnbindClickListener(UnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String urs = activity.ursInput.getText().toString();
        UsernameFieldConfig usernameFieldConfig = new UsernameFieldConfig();
        if (!usernameFieldConfig.validate(urs)) {
            activity.showAlert(usernameFieldConfig.getErrorMessage(), StringDecoder.decode(""));
        } else {
            // The password is read only after urs passes, so one click reports at most one error.
            String password = activity.passwordInput.getText().toString();
            LengthFieldConfig passwordFieldConfig = new LengthFieldConfig(StringDecoder.decode(""));
            if (!passwordFieldConfig.validate(password)) {
                activity.showAlert(passwordFieldConfig.getErrorMessage(), StringDecoder.decode(""));
            } else {
                activity.showProgress(StringDecoder.decode(""));
                activity.api.unbind(urs, password, new UnbindResultCallback(this));
            }
        }
    }
}
