package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import device.NetworkType;
import text.codec.StringDecoder;
import util.VersionUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The ids of the device the payment SDK keys its stored data with. */
public final class DeviceInfo {

    private static DeviceInfo instance;

    private final String deviceId;
    private final String subscriberId;
    private final String versionName;

    private DeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceId = id == null ? "" : id;
        this.subscriberId = readSubscriberId(context);
        this.versionName = VersionUtils.getVersionName(context);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    private static String readSubscriberId(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephony == null ? null : telephony.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The network the device is connected on, NONE without one. */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER;
    }

    /** Whether the wallet app (its package name is hidden) is installed: the window hands it the payment. */
    public static boolean isFirstPackageInstalled(Context context) {
        return isInstalled(context, StringDecoder.decode(""));
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getSubscriberId() {
        return this.subscriberId;
    }

    /** An eight-character key of this device, for data that must not be read on another one. */
    public static String getShortDeviceKey(Context context) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(getInstance(context).getDeviceId().getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                key.append(String.format("%02x", hash[i]));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The version name of the app the SDK runs in. */
    public String getVersionName() {
        return this.versionName;
    }

    /** Whether the third of the wallet's packages (its name is hidden) is installed. */
    public static boolean isThirdPackageInstalled(Context context) {
        return isInstalled(context, StringDecoder.decode(""));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
