/*
 * Handler-driven ticker for OtpActivity that, once a second, regenerates the OTP text and shows
 * the seconds left in the current period. start seeds its clock from MkeyState; pause ends the
 * loop at the next tick.
 */
package com.netease.mkeylibcore.activity;

import android.os.Handler;
import android.os.Message;

class OtpCountdownHandler extends Handler {

    final OtpActivity activity;

    private long startTime;

    private long baseElapsed;

    private long period;

    private boolean paused;

    OtpCountdownHandler(OtpActivity activity) {
        this.activity = activity;
        period = MkeyState.getOtpPeriod();
    }

    public void start() {
        paused = false;
        startTime = System.currentTimeMillis();
        baseElapsed = period - MkeyState.getRemainMillis();

        sendEmptyMessageDelayed(0, 1000);
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || paused) {
            return;
        }

        long elapsedSinceStart = baseElapsed + System.currentTimeMillis() - startTime;
        // Example: period 30000 with 10000 ms left at start gives baseElapsed 20000. 4500 ms later
        // elapsed is 24500, so 5500 ms remain and 5 is shown.
        long remainTime = period - elapsedSinceStart % period;

        activity.otpView.setText(activity.generateOtp());
        activity.remainSecondsView.setText("" + remainTime / 1000);

        sendEmptyMessageDelayed(0, 1000);
    }

}
