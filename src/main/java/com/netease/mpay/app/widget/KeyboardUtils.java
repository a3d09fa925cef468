package com.netease.mpay.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.netease.mpay.app.ClickThrottle;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Drops a second click of the same listener class within the throttle window.
     */
    public static abstract class SafeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (ClickThrottle.getInstance().tryAcquire()) {
                onSafeClick(v);
            }
        }

        protected abstract void onSafeClick(View v);
    }

    /**
     * Counts down on a text view, from count to zero in steps of step seconds, then tells the
     * listener.
     */
    public static class CountdownTimer implements Runnable {
        public interface CountdownListener {
            void onFinish();
        }

        private final TextView view;
        private final int count;
        private final int step;
        private final CountdownListener listener;
        private final Handler handler = new Handler();
        private int left;

        public CountdownTimer(TextView view, int count, int step, CountdownListener listener) {
            this.view = view;
            this.count = count;
            this.step = step;
            this.listener = listener;
        }

        public void start() {
            stop();
            left = count;
            run();
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (left <= 0) {
                listener.onFinish();
                return;
            }
            view.setText(String.valueOf(left));
            left -= step;
            handler.postDelayed(this, step * 1000L);
        }
    }
}
