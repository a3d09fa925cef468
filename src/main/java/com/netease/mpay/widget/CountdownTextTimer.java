/*
 * Countdown that writes the remaining whole seconds into a TextView on each tick, clears the text
 * at the end, then calls the optional finish callback.
 */
package com.netease.mpay.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

class CountdownTextTimer extends CountDownTimer {

    final ViewUtils.CountdownHelper owner;
    final TextView textView;
    final ViewUtils.CountdownHelper.FinishCallback callback;

    CountdownTextTimer( ViewUtils.CountdownHelper owner, long millisInFuture, long countDownInterval, TextView textView, ViewUtils.CountdownHelper.FinishCallback callback ) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.textView = textView;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        textView.setText("");
        if( callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick( long millisUntilFinished ) {
        // The extra 15 ms covers ticks that arrive slightly late: 4990 ms left gives 5005 / 1000 =
        // 5, where plain division would show 4.
        textView.setText("" + (millisUntilFinished + 15) / 1000);
    }
}
