/*
 * Sends one text message naming this device and waits for the platform's sent result through a
 * broadcast receiver that the constructor registers. A failed send goes straight to
 * ResultCallback.onError with the platform's result code. A successful one starts a background
 * query of the device's state through the account client, and the answer is mapped on the main
 * thread to onComplete(0), onComplete(1) or onError. The owner must call unregisterReceiver once
 * it is done, to undo the constructor's registration.
 */
package com.netease.mkeylibcore.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;

import app.account.AccountManager;
import com.netease.mkeylibcore.core.DeviceInfo;
import com.netease.mkeylibcore.core.TimestampedText;
import text.codec.StringDecoder;

/**
 * Verifies the phone's number by an SMS that the phone sends to the key server itself. Once it is
 * sent, asks the server what it saw: state 0 (a new key), 1 or 2 (the number's account has a key
 * on another phone), else an error with the server's message.
 */
public class SmsActivator {
    /**
     * Private action of the sent-result broadcast; the PendingIntent in request and the receiver's
     * filter must use the same string.
     */
    private static final String ACTION_SENT = "com.netease.mkeylibcore.SMS_SENT";

    private final Activity activity;
    private final ResultCallback callback;
    /**
     * Fired once the SMS layer has tried to send; getResultCode holds the platform's outcome, and
     * any code other than RESULT_OK is passed on as the error code with no message.
     */
    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getResultCode() != Activity.RESULT_OK) {
                callback.onError(getResultCode(), null);
            } else {
                queryState();
            }
        }
    };

    /**
     * Registers at once, so the receiver is live before request can fire the PendingIntent.
     */
    public SmsActivator(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        IntentFilter filter = new IntentFilter(ACTION_SENT);
        // RECEIVER_NOT_EXPORTED only exists from API 33; it keeps other apps from delivering this
        // action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(sentReceiver, filter);
        }
    }

    public void request() {
        // setPackage makes the broadcast explicit to this app; with request code 0 and the same
        // intent, repeated requests reuse one PendingIntent.
        PendingIntent sent = PendingIntent.getBroadcast(activity, 0,
                new Intent(ACTION_SENT).setPackage(activity.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        // A RuntimeException here, such as a SecurityException when SEND_SMS is not granted, means
        // no sent broadcast will come, so the error is reported at once with code -1.
        try {
            // The server's number is hidden; the message names this device.
            SmsManager.getDefault().sendTextMessage(StringDecoder.decode(""), null, DeviceInfo.getDeviceId(activity),
                    sent, null);
        } catch (RuntimeException e) {
            Logger.logException(e);
            callback.onError(-1, e.getMessage());
        }
    }

    /**
     * Reads the device id on the calling thread, then runs the status query in doInBackground so
     * the network call stays off the main thread.
     */
    private void queryState() {
        final String deviceId = DeviceInfo.getDeviceId(activity);
        new AsyncTask<Void, Void, TimestampedText>() {
            @Override
            protected TimestampedText doInBackground(Void... params) {
                // A failure is packed into a TimestampedText with expireTime -1 and the message in
                // token, so onPostExecute reports it as onError(-1, message) like any other
                // unknown state.
                try {
                    return AccountManager.getInstance(activity).getClient().queryStatus(deviceId);
                } catch (RuntimeException e) {
                    Logger.logException(e);
                    TimestampedText failed = new TimestampedText();
                    failed.expireTime = -1L;
                    failed.token = e.getMessage();
                    return failed;
                }
            }

            @Override
            protected void onPostExecute(TimestampedText state) {
                // expireTime carries the server's state code here; for example 0 gives
                // onComplete(0), 2 gives onComplete(1), and 7 gives onError(7, token).
                if (state.expireTime == 0L) {
                    callback.onComplete(0, new Bundle());
                } else if (state.expireTime == 1L || state.expireTime == 2L) {
                    callback.onComplete(1, new Bundle());
                } else {
                    callback.onError((int) state.expireTime, state.token);
                }
            }
        }.execute();
    }

    /**
     * Must be called exactly once; calling it for a receiver that is not registered makes the
     * platform throw IllegalArgumentException.
     */
    public void unregisterReceiver() {
        activity.unregisterReceiver(sentReceiver);
    }
}
