package com.netease.nieapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's "in progress" box: the SDK's {@link com.netease.mpay.app.widget.LoadingDialog} with a
 * chained message and an optional delay before it shows, so that quick requests show none.
 */
public class LoadingDialog extends com.netease.mpay.app.widget.LoadingDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.super.show();
        }
    };

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /** Shows the dialog only once a show() has waited this many milliseconds undismissed. */
    public LoadingDialog setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    @Override
    public void show() {
        handler.removeCallbacks(showTask);
        if (delay > 0) {
            handler.postDelayed(showTask, delay);
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(showTask);
        super.dismiss();
    }
}
