package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.mobile.android.nocard.utils.IntentUtils;

/** The plug-in's public entry: opens its pay window for a transaction number. */
public final class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Starts {@code payActivity} (the plug-in's PayActivity) for the transaction {@code tn};
     * {@code mode} is "00" for the production server, "01" for the test one. The result comes back
     * to {@code activity}'s onActivityResult.
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(IntentUtils.EXTRA_SP_ID, spId);
        intent.putExtra(IntentUtils.EXTRA_SYS_PROVIDER, sysProvider);
        intent.putExtra(IntentUtils.EXTRA_TN, tn);
        intent.putExtra(IntentUtils.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
