/*
 * Runs each alert request from AlerterWindowLauncher. onHandleIntent unpacks the extras on the
 * IntentService worker thread, then posts work to a Handler that draws the window through
 * FloatingWindowManager and dismisses it later. Only one window shows at a time, so a new alert
 * polls every 100 ms until the current one is gone.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class AlerterWindowService extends IntentService {
    /**
     * Built when the service object is built, so posted tasks run on the main thread's looper and
     * not on the worker thread.
     */
    Handler handler = new Handler();
    /**
     * ShowWindowTask reads duration and view when it runs, so a later intent can overwrite them
     * first.
     */
    int duration;
    LayoutSpec view;

    public AlerterWindowService() {
        super(StringDecoder.decode(""));
    }

    final void showAlerter(final String text, final String gravity, final String x, final String y) {
        if (FloatingWindowManager.isShowing()) { //delay showing if there is already an alerter window
            handler.postDelayed(new ShowAlerterTask(this, text, gravity, x, y), 100);
        } else {
            handler.post(new ShowWindowTask(this, text, gravity, x, y));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        final String text = b.getString(StringDecoder.decode(""));
        final String gravity = b.getString(StringDecoder.decode(""));
        final String x = b.getString(StringDecoder.decode(""));
        final String y = b.getString(StringDecoder.decode(""));
        final String duration = b.getString(StringDecoder.decode(""));
        // Missing means 2000 ms; a string that is not a number makes Integer.valueOf throw.
        if (null != duration) {
            this.duration = Integer.valueOf(duration);
        } else {
            this.duration = 2000;
        }
        // -1 is also the value read when no handle was sent, meaning a plain text alert.
        final long key = intent.getLongExtra(StringDecoder.decode(""), -1);
        if (key == -1) {
            view = null;
        } else {
            view = (LayoutSpec) AlerterWindowLauncher.store.get(key);
        }
        showAlerter(text, gravity, x, y);
    }
}
