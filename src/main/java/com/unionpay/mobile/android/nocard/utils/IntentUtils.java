package com.unionpay.mobile.android.nocard.utils;

import android.content.Intent;

import com.unionpay.mobile.android.model.TransactionData;

/** Reads the order that {@link com.unionpay.UPPayAssistEx} put into the plug-in's intent. */
public final class IntentUtils {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SP_ID = "spId";
    public static final String EXTRA_SYS_PROVIDER = "sysProvider";

    private IntentUtils() {
    }

    /** Fills the order into the model; false when the intent names no transaction or a mode the plug-in has not. */
    public static boolean parseIntent(Intent intent, TransactionData model) {
        String tn = intent.getStringExtra(EXTRA_TN);
        String mode = intent.getStringExtra(EXTRA_MODE);
        if (tn == null || tn.length() == 0 || mode == null || !mode.matches("0[01]")) {
            return false;
        }
        model.tn = tn;
        model.mode = mode;
        model.merId = intent.getStringExtra(EXTRA_SP_ID);
        model.orderInfo = tn;
        model.initInfo.envCode = mode;
        model.initInfo.envData = intent.getStringExtra(EXTRA_SYS_PROVIDER);
        return true;
    }
}
