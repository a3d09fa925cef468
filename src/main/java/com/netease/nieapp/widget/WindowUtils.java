/*
 * Reads window geometry for an activity: the top of its content view, the status bar height taken
 * as the top of the visible display frame, and a view's screen position and size.
 */
package com.netease.nieapp.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class WindowUtils {
    public static int getContentTop(Activity activity) {
        Window window = activity.getWindow();
        return window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static class ViewLocation {
        public int offsetY;
        public int screenX;
        public int screenY;
        public int width;
        public int height;
    }

    public static ViewLocation getViewLocation(Activity activity, View view) {
        ViewLocation viewLocation = new ViewLocation();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewLocation.screenX = location[0];
        int statusBarHeight = getStatusBarHeight(activity);
        int contentTop = getContentTop(activity);
        // offsetY is the view's vertical distance below the content area: a screen y of 400, a
        // status bar of 75 and a content top of 150 give 175.
        viewLocation.offsetY = location[1] - statusBarHeight - contentTop;
        viewLocation.screenY = location[1];
        viewLocation.width = view.getWidth();
        viewLocation.height = view.getHeight();
        return viewLocation;
    }
}
