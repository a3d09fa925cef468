package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the start screen and the legacy screens read it.
 */
public class VersionUtils {

    /** The version name, which marks "the first start of this version". */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
