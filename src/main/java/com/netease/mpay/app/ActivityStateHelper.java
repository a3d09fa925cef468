package com.netease.mpay.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * The login screens cannot be rebuilt after the process died: their callbacks lived only in the
 * game's process. A screen restored from saved state is therefore closed.
 */
class ActivityStateHelper {
    private static final String KEY = "netease_mpay__saved";

    static void prepare(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    static boolean shouldFinish(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(KEY);
    }

    static void saveState(Bundle outState) {
        outState.putBoolean(KEY, true);
    }
}
