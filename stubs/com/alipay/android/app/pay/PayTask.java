// Stand-in for the Alipay client SDK's pay call (a billing service that can't be had here): it
// answers every order "not paid", as a billing stand-in must.
package com.alipay.android.app.pay;

import android.app.Activity;

public class PayTask {

    public interface OnPayListener {
        void onPaySuccess(android.content.Context context, String status, String message, String result);

        void onPayFailed(android.content.Context context, String status, String message, String result);
    }

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(String orderInfo) {
        listener.onPayFailed(activity, "4000", "not paid", orderInfo);
    }

    /** Pays the order given first (the launcher activity's way in). */
    public void execute(String... params) {
        pay(params[0]);
    }
}
