/*
 * Static helpers for payment pages: they map a route code to a screen orientation and apply it,
 * check network connectivity, and read feature switches from a LocalStore.Settings2. Each flag
 * check returns false for a null settings object. The two auth checks also need a runtime
 * condition, from AuthState or AuthTokenHelper. The combined checks OR or AND these results.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.mpay.auth.AuthState;
import com.netease.mpay.auth.AuthTokenHelper;

import text.codec.StringDecoder;

import java.security.InvalidParameterException;

public class PayHelper {

    /**
     * Code 1 gives portrait, 2 landscape, 3 sensor landscape and 4 reverse landscape. Codes 3 and
     * 4 fall back to plain landscape below Gingerbread, where those constants are unavailable. Any
     * other code, such as 0 or 5, gives portrait.
     */
    @SuppressLint("InlinedApi")
    public static int getOrientation(int code) {
        int orientation;
        switch (code) {
        case 1:
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            break;
        case 2:
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
        case 3:
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            break;
        case 4:
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            break;
        default:
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    public static void setOrientation(Activity activity, int code) {
        try {
            activity.setRequestedOrientation(PayHelper.getOrientation(code));
        } catch (InvalidParameterException e) {
            // keep the current orientation
        }
    }

    /**
     * True only when the service exists, an active network is present, it reports connected, and
     * its state is CONNECTED; anything missing gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOptionX(LocalStore.Settings2 opt) {
        if (opt == null) {
            return false;
        }
        return opt.flagX;
    }

    public static boolean isOptionR(LocalStore.Settings2 opt) {
        if (opt == null) {
            return false;
        }
        return opt.flagR;
    }

    public static boolean isOptionZ(LocalStore.Settings2 opt) {
        if (opt == null) {
            return false;
        }
        return opt.flagZ;
    }

    public static boolean isAuthPluginEnabled(Context context, LocalStore.Settings2 opt) {
        if (opt == null) {
            return false;
        }
        // The flag alone is not enough; AuthState must also report ready for this context.
        return opt.authPluginEnabled && AuthState.isReady(context);
    }

    public static boolean isAuthOptionEnabled(Context context, LocalStore.Settings2 opt) {
        if (opt == null) {
            return false;
        }
        // The flag alone is not enough; AuthTokenHelper must also report a usable token.
        return opt.authOptionEnabled && AuthTokenHelper.isTokenUsable(context);
    }

    /**
     * Unlike hasAnyOption, this also counts flag R. Example: with only flagR true, hasAnyFeature
     * is true and hasAnyOption is false.
     */
    public static boolean hasAnyFeature(Context context, LocalStore.Settings2 opt) {
        return isOptionR(opt) || isOptionX(opt) || isOptionZ(opt) || isAuthPluginEnabled(context, opt) || isAuthOptionEnabled(context, opt);
    }

    public static boolean hasAnyOption(Context context, LocalStore.Settings2 opt) {
        return isOptionX(opt) || isOptionZ(opt) || isAuthPluginEnabled(context, opt) || isAuthOptionEnabled(context, opt);
    }

    /**
     * All five checks must pass, so a null opt or either auth condition failing gives false.
     */
    public static boolean allOptionsEnabled(Context context, LocalStore.Settings2 opt) {
        return isOptionX(opt) && isOptionR(opt) && isOptionZ(opt) && isAuthPluginEnabled(context, opt) && isAuthOptionEnabled(context, opt);
    }
}
