/*
 * Reads facts about the host app and other installed packages from PackageManager: build and
 * version details, the app label, requested permissions, install status and version codes. Most
 * methods return an empty string or 0 for a null Context and report caught exceptions through
 * ErrorReporter instead of propagating them. The only shared state is the static permission cache
 * filled by getRequestedPermissions.
 */
package im.yixin.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import text.codec.StringDecoder;

public class PackageInfoUtils {
    private static final String EMPTY_STRING = "";

    /**
     * Filled on the first call to getRequestedPermissions with a non-null context and returned
     * unchanged afterwards, even when a different context is passed.
     */
    private static String cachedPermissions = null;

    /**
     * Combines the version name and code with every declared field of Build, then keeps only keys
     * that match one of six names, ignoring case.
     */
    public static String getBuildInfo(Context context) {
        if (context == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        Map<String, String> buildMap = new HashMap<String, String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(info != null) {
                String versionName = info.versionName == null ? StringDecoder.decode("") : info.versionName;
                String versionCode = info.versionCode + "";
                buildMap.put(StringDecoder.decode(""), versionName);
                buildMap.put(StringDecoder.decode(""), versionCode);
            }

            // Each Build field is read as a static value; a field whose read or toString fails,
            // such as one holding null, is reported and skipped without stopping the loop.
            Field[] buildFields = Build.class.getDeclaredFields();
            for (Field field : buildFields) {
                try {
                    field.setAccessible(true);
                    buildMap.put(field.getName(), field.get(null).toString());
                    Log.d(StringDecoder.decode(""), field.getName() + StringDecoder.decode("") + field.get(null));
                } catch (Exception e) {
                	 ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
                }
            }

            // HashMap iteration order is unspecified, so the order of entries in the output can
            // vary.
            for (Map.Entry<String, String> entry : buildMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if(StringDecoder.decode("").equalsIgnoreCase(key) || StringDecoder.decode("").equalsIgnoreCase(key) ||
                        StringDecoder.decode("").equalsIgnoreCase(key) || StringDecoder.decode("").equalsIgnoreCase(key) ||
                        StringDecoder.decode("").equalsIgnoreCase(key) || StringDecoder.decode("").equalsIgnoreCase(key)) {
                    // Each kept entry is written as key, separator, value, terminator.
                    buffer.append(key + StringDecoder.decode("") + value + StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
        	 // On an outer failure, whatever was appended so far is still returned.
        	 ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
        }
        return buffer.toString();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return EMPTY_STRING;
        }

        String version = EMPTY_STRING;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(info != null) {
                // A null versionName is replaced by a decoded default.
                version = info.versionName == null ? StringDecoder.decode("") : info.versionName;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
        }
        return version;
    }

    public static String getAppLabel(Context context) {
        if (context == null) {
            return EMPTY_STRING;
        }

        String name = EMPTY_STRING;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(info != null) {
                // 官方文档的说明：ApplicationInfo.loadLabel returns a CharSequence
                // containing the label. If the resource is not found, the name of
                // the package is returned.
                name = info.applicationInfo.loadLabel(pm).toString();
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
        }
        return name;
    }

    /**
     * Returns the app's requested permissions joined into one string; the result is cached.
     */
    public static String getRequestedPermissions(Context context) {
        if (context == null) {
            return EMPTY_STRING;
        }

        // Later calls skip PackageManager entirely.
        if(cachedPermissions != null) {
            return cachedPermissions;
        }

        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo pakInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null for an app that requests none, which gives an empty
            // cached string.
            if(pakInfo.requestedPermissions != null) {
                for(String permString : pakInfo.requestedPermissions) {
                    // A separator follows every entry, including the last; e.g. two permissions
                    // give A, separator, B, separator.
                    builder.append(permString).append(StringDecoder.decode(""));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        	ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
        }

    	// The result is cached even after a NameNotFoundException, so the empty or partial string
    	// is reused on later calls.
    	cachedPermissions = builder.toString();
    	return cachedPermissions;
    }

    /**
     * Returns false when PackageManager does not know packageName; context is dereferenced without
     * a null check, so it must be non-null.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);

            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up any package by name, not only the caller's own; returns 0 for a null context, an
     * unknown package or any other caught exception.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        if (context == null) {
            return versionCode;
        }
        try {
            PackageInfo packageInfo= context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(PackageInfoUtils.class, StringDecoder.decode(""), e);
        }
        return versionCode;
    }
}
