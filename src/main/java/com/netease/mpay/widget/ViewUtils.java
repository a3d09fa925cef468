/*
 * View helpers for activities: hiding the soft keyboard, installing an input filter, checking for
 * full screen, enabling buttons, limiting repeated clicks and running countdowns on a TextView.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import text.codec.StringDecoder;

public class ViewUtils {

    public static final void hideKeyboard(Activity activity, IBinder token) {
        ((InputMethodManager) activity.getSystemService(StringDecoder.decode("")))
                .hideSoftInputFromWindow(token, 0);
    }

    public static void setEmojiFilter(EditText editText) {
        if (editText != null) {
            // Replaces any filters already set on the field with a single AsciiInputFilter.
            editText.setFilters(new InputFilter[]{new AsciiInputFilter()});
        }
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0;
    }

    /**
     * Uses elapsedRealtime so that changes to the wall clock do not matter. Clicks within 1500 ms
     * of the last accepted click are dropped, and the state is kept separately for each listener
     * instance.
     */
    public static abstract class SafeClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1500) {
                lastClickTime = SystemClock.elapsedRealtime();
                onSafeClick(v);
            }
        }

        protected abstract void onSafeClick(View v);
    }

    public static boolean setButtonEnabled(Button button, boolean enabled) {
        boolean success = false;
        if (button != null) {
            button.setEnabled(enabled);
            success = true;
        }
        // Returns false only when the button is null, in which case nothing changes.
        return success;
    }

    public static final class CountdownHelper {
        private CountDownTimer timer;

        public CountdownHelper(TextView text, int total, int interval, final FinishCallback finishCallback) {
            // total and interval are in seconds and are converted to milliseconds. The interval is
            // shortened by 10 ms, so an interval of 1 s becomes a 990 ms tick.
            timer = new CountdownTextTimer(this, total * 1000, interval * 1000 - 10, text, finishCallback);
        }

        public void start() {
            timer.start();
        }

        public void cancel() {
            timer.cancel();
        }

        public static interface FinishCallback {
            public void onFinish();
        }
    }
}
