/*
 * Handles the activation button by checking the typed verification code and then sending the
 * activation request, with ActivateResultCallback receiving the reply. Nothing is checked or sent
 * unless accountPair has been set beforehand, because activate needs its label along with the
 * activity's phone.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.mkeylibcore.util.ValidatedField;
import text.codec.StringDecoder;
import com.netease.mkeylibcore.core.DeviceInfo;
import com.netease.nieapp.R;

/**
 * 校验验证码并提交激活
 */
class ActivateClickListener implements View.OnClickListener {

    final ActivationActivity activity;

    ActivateClickListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without accountPair there is no label to activate against, so the click only shows a
        // toast and returns.
        if (activity.accountPair == null) {
            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            return;
        }
        EditText veritifyCodeInput = (EditText) activity.findViewById(R.id.vcode);
        String verifyCode = veritifyCodeInput.getText().toString();

        ValidatedField validatedField = new ValidatedField(StringDecoder.decode(""));
        // Codes shorter than 6 or longer than 20 characters fail with their own messages, the
        // field is marked not required with no message for that rule, and a pattern check is added
        // too.
        validatedField
            .setMinLength(6, StringDecoder.decode(""))
            .setMaxLength(20, StringDecoder.decode(""))
            .setRequired(false, null)
            .setPattern(StringDecoder.decode(""), StringDecoder.decode(""));

        // On failure getErrorMessage supplies the dialog text and no request is sent.
        if (!validatedField.validate(verifyCode)) {
            activity.showDialog(validatedField.getErrorMessage(), StringDecoder.decode(""));
            return;
        }

        // The progress shown here stays up until ActivateResultCallback.onResult hides it.
        activity.showProgress(StringDecoder.decode(""));
        activity.api.activate(activity.accountPair.label, verifyCode, activity.phone, DeviceInfo.collectDeviceProfile(activity),
                null, new ActivateResultCallback(this));
    }
}
