/*
 * Wraps android.util.Log so that output happens only while AppContext reports that logging is
 * enabled, checked anew on every call. Each one-argument form forwards to its two-argument form
 * with a decoded default tag. A null message is replaced by a decoded default text. In every level
 * except verbose, an exception thrown by Log is caught and its stack trace printed instead.
 */
package app.payment.net;

import android.util.Log;

import app.device.AppContext;
import text.codec.StringDecoder;

public class Logger {
    private static final String EMPTY_TAG = "";

    public static void verbose(String message) {
        verbose(StringDecoder.decode(""), message);
    }

    public static void verbose(String tag, String message) {
        if (AppContext.getInstance().isLoggable()) {
            // Null becomes the decoded default here as in the other levels. Verbose has no
            // try/catch, so an exception from Log.v reaches the caller.
            Log.v(tag, message == null ? StringDecoder.decode("") : message);
        }
    }

    public static void debug(String message) {
        debug(StringDecoder.decode(""), message);
    }

    public static void debug(String tag, String message) {
        if (AppContext.getInstance().isLoggable()) {
            // Replacing null before the call keeps Log.d from ever receiving a null message; the
            // same step repeats in warn, info and error.
            message = message == null ? StringDecoder.decode("") : message;
            try {
                Log.d(tag, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void warn(String message) {
        warn(StringDecoder.decode(""), message);
    }

    public static void warn(String tag, String message) {
        if (AppContext.getInstance().isLoggable()) {
            message = message == null ? StringDecoder.decode("") : message;
            try {
                Log.w(tag, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String message) {
        info(StringDecoder.decode(""), message);
    }

    public static void info(String tag, String message) {
        if (AppContext.getInstance().isLoggable()) {
            message = message == null ? StringDecoder.decode("") : message;
            try {
                Log.i(tag, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void error(String message) {
        error(StringDecoder.decode(""), message);
    }

    public static void error(String tag, String message) {
        if (AppContext.getInstance().isLoggable()) {
            message = message == null ? StringDecoder.decode("") : message;
            try {
                Log.e(tag, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts any object but prints only Exception instances. An Error, another Throwable or null
     * is ignored, and so is everything while logging is off.
     */
    public static void printException(Object e) {
        if (e instanceof Exception && AppContext.getInstance().isLoggable()) {
            try {
                ((Exception) e).printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
