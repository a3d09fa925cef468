package com.unionpay.mobile.android.nocard.utils;

import android.content.Context;

import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.plugin.BaseActivity;

/** Ends the plug-in with the payment's outcome as it stands in the model. */
public final class NoCardStorage {

    private NoCardStorage() {
    }

    public static void save(Context context, TransactionData model) {
        ((BaseActivity) context).finishWithResult(model.pluginSettings);
    }
}
