/*
 * Keeps at most one floating alert window, held in a static field, and adds it to or removes it
 * from the window manager. show does nothing while a window exists, so callers such as
 * AlerterWindowService check isShowing and wait for dismiss before a new alert can appear.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatingWindowManager {
    /**
     * Non-null exactly while a window is added; isShowing reads only this.
     */
    private static LinearLayout floatView;

    public static void dismiss(Context context) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(StringDecoder.decode(""));
    }

    public static void show(Context context, String message, String gravity,String x,String y, LayoutSpec view) {
        if (isShowing()) {
            return;
        } else {
            if (null == view) {
                AlerterView.setText(message);
                floatView = new AlerterView(context);
            } else {
                floatView = view.getLayout();
            }
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            // An Activity context gets an in-app window; any other context, such as the
            // application context ShowWindowTask passes, gets a phone-type system window.
            if (context instanceof Activity) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParams.format = PixelFormat.TRANSLUCENT;
            // The window takes no focus and lets touches outside it reach the windows below.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Position strings come from intent extras. Gravity defaults to top centre, x stays at
            // 0 and y defaults to 35 pixels.
            if (null != gravity) {
                wmParams.gravity = Integer.valueOf(gravity);
            } else {
                wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            if (null != x) {
                wmParams.x = Integer.valueOf(x);
            }
            if (null != y) {
                wmParams.y = Integer.valueOf(y);
            } else {
                wmParams.y = 35;
            }
            // Size comes from AlerterView's static size for text alerts or from the LayoutSpec for
            // custom ones.
            wmParams.width = null == view ? AlerterView.windowWidth : view.getLayoutWidth();
            wmParams.height = null == view ? AlerterView.windowHeight : view.getLayoutHeight();
            getWindowManager(context).addView(floatView, wmParams);
        }
    }

    public static boolean isShowing() {
        if (null != floatView) {
            return true;
        }
        return false;
    }

}
