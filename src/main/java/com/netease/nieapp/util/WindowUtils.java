/*
 * Applies window and status-bar tweaks through reflection, with the members looked up by name at
 * run time. Failures are logged or ignored rather than passed to the caller. setStatusBarDarkIcons
 * acts only when isSpecialRomDevice() says so. That check calls a static method found by class
 * name and falls back to comparing Build.DEVICE.
 */
package com.netease.nieapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import text.codec.StringDecoder;

public class WindowUtils {

    public static void setStatusBarDarkIcons(Activity activity) {
        if (isSpecialRomDevice()) {
            try {
                Method method = View.class.getMethod(StringDecoder.decode(""), int.class);
                Field field = View.class.getField(StringDecoder.decode(""));
                // the argument stays null when the field value can't be read
                Object[] args = new Object[1];
                try {
                    // The field is read as a static field, hence the null receiver.
                    args[0] = field.get(null);
                } catch (Exception ignored) {

                }
                // The value read above is passed as the single int argument of the looked-up
                // method, called on the window's decor view.
                method.invoke(activity.getWindow().getDecorView(), args);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    public static void setWindowTranslucentFlag(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        Class<?> clazz = layoutParams.getClass();
        clazz.getFields();
        try {
            Field field = clazz.getField(StringDecoder.decode(""));
            // Sets bit 0x40 in the int field and keeps its other bits. A missing or inaccessible
            // field leaves the attributes unchanged, and they are reapplied below either way.
            field.set(layoutParams, ((int) field.get(layoutParams)) | 0x40);
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        } catch (IllegalArgumentException e) {

        }
        activity.getWindow().setAttributes(layoutParams);
    }

    public static boolean isSpecialRomDevice() {
        boolean isSpecial;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Method method = clazz.getMethod(StringDecoder.decode(""));
            isSpecial = (boolean) method.invoke(null);
        } catch (Exception e) {
            // Fallback: true when Build.DEVICE matches any of the three decoded names, false
            // otherwise.
            isSpecial = Build.DEVICE.equals(StringDecoder.decode("")) ? true
                    : !Build.DEVICE.equals(StringDecoder.decode("")) && !Build.DEVICE.equals(StringDecoder.decode("")) ? false
                    : true;
        }
        return isSpecial;
    }

    public static boolean isSpecialManufacturer() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""));
    }
}
