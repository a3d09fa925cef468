/*
 * Collects app, OS and screen facts into one lazily created shared instance. The Build-derived
 * fields are set by field initializers before the constructor body runs, so they are filled even
 * when the package lookup fails. The constructor then reads version data from the package manager,
 * the device id, the pixel size via initScreenSize, and density and physical diagonal from the
 * default display's metrics.
 */
package com.netease.nieapp.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.DeviceIdUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Created on the first getInstance call and reused afterwards; it is only written inside that
     * synchronized method.
     */
    private static DeviceInfo instance = null;

    public int appVersionCode;
    public String appVersionName;
    public float screenInches;
    public String channel;

    public String brand = Build.BRAND;                   // brand of product
    public String manufacturer = Build.MANUFACTURER;     // vendor of product
    public String model = Build.MODEL;                   // product model
    public String product = android.os.Build.PRODUCT;    // name of the overall product
    public String osName = "Android";

    public int sdkVersion = Build.VERSION.SDK_INT;
    public String osVersion = Build.VERSION.RELEASE;
    public String buildDisplay = Build.DISPLAY;
    public String buildIncremental = Build.VERSION.INCREMENTAL;
    public String locale = Locale.getDefault().toString();  // such as: en_US, zh_CN
    public int screenWidth;
    public int screenHeight;
    public float density;

    /**
     * If the package lookup fails the constructor returns early, leaving channel, screen size,
     * density and screenInches at null or zero.
     */
    private DeviceInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(e);
            return;
        }

        channel = DeviceIdUtils.getDeviceId();
        initScreenSize(context);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        density = dm.density;

        // Diagonal in inches from pixels and dots per inch on each axis, e.g. 1080x1920 at 400 dpi
        // gives sqrt(2.7^2 + 4.8^2), about 5.51. The pixel counts come from initScreenSize and can
        // include system bars, while the dpi values come from these metrics.
        double x = Math.pow(screenWidth / dm.xdpi, 2);
        double y = Math.pow(screenHeight / dm.ydpi, 2);
        screenInches = (float) Math.sqrt(x + y);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the application object
     * serves as the context.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo(NieApplication.getInstance());
        }
        return instance;
    }

    /**
     * Starts from the metrics size, which leaves out system decoration, then overwrites it with
     * the full display size where the platform exposes one. A reflective attempt that throws keeps
     * the values set before it.
     */
    private void initScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // API 14 to 16 expose the raw size only through getRawWidth and getRawHeight, which are
        // reached by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                //ignored
            }
        }

        // From API 17 on, getRealSize fills a Point with the full display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception e) {
                //ignored
            }
        }
    }
}
