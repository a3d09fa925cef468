/*
 * Thin wrappers over android.util.Log whose tag is a fixed prefix followed by the class's simple
 * name.
 */
package im.yixin.sdk.util;

import android.util.Log;

import text.codec.StringDecoder;

public final class LogUtil {
	
	private LogUtil() {}
	
	public static void info(Class<?> clazz, String msg) {
		Log.i(StringDecoder.decode("")+clazz.getSimpleName(), msg);
	}

    public static void error(Class<?> clazz, String msg) {
        Log.e(StringDecoder.decode("")+clazz.getSimpleName(), msg);
    }

    /**
     * A null throwable falls back to the two-argument Log.e form.
     */
    public static void error(Class<?> clazz, String msg, Throwable e) {
        if (e != null) {
            Log.e(StringDecoder.decode("")+clazz.getSimpleName(), msg, e);
        }
        else {
            Log.e(StringDecoder.decode("")+clazz.getSimpleName(), msg);
        }
    }

}
