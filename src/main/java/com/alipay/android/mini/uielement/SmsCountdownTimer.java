/*
 * CountDownTimer that shows the seconds left on a ButtonElement's button and restores the button
 * when time runs out. Each tick writes the remaining milliseconds divided by 1000, followed by a
 * string resource, so 59500 ms shows as 59. onFinish re-enables the button and puts back its
 * default text, and both callbacks skip their work once the element has released the button.
 */
package com.alipay.android.mini.uielement;

import android.content.Context;
import android.os.CountDownTimer;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

class SmsCountdownTimer extends CountDownTimer {

    final ButtonElement owner;

    SmsCountdownTimer(ButtonElement owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.button != null) {
            Context context = owner.button.getContext();
            owner.button.setText(millisUntilFinished / 1000
                    + context.getString(ResourceUtils
                            .getResourceId(StringDecoder.decode(""), "string")));
        }
    }

    @Override
    public void onFinish() {
        if (owner.button != null) {
            owner.button.setEnabled(true);
            if (owner.getDefaultText() != null) {
                owner.button.setText(owner.getDefaultText());
            }
        }
    }
}
