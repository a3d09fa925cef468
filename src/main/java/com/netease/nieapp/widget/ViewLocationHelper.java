package com.netease.nieapp.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class ViewLocationHelper {

    public static class ViewBounds {
        public int left;
        public int top;
        public int screenY;
        public int width;
        public int height;
    }

    /**
     * get height of status bar
     * @param activity the parent activity
     * @return the height of the status bar
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * get the top of the content view (below the action bar)
     * @param activity the parent activity
     * @return the top of the content view
     */
    public static int getContentTop(Activity activity) {
        int contentViewTop = activity.getWindow().findViewById(android.R.id.content).getTop();
        return contentViewTop;
    }


    /**
     * get the location of the view on screen and convert the y position to localY
     * @param activity the parent activity
     * @param targetView the view object
     * @return the position and size of the view, with top relative to the content view
     */
    public static ViewBounds getViewBounds(Activity activity, View targetView) {
        ViewBounds bounds = new ViewBounds();
        int[] xy = new int[2];
        targetView.getLocationOnScreen(xy);

        bounds.left = xy[0];
        bounds.top = xy[1] - getStatusBarHeight(activity) - getContentTop(activity);

        // store the real position
        bounds.screenY = xy[1];

        bounds.width = targetView.getWidth();
        bounds.height = targetView.getHeight();

        return bounds;
    }

    /**
     * convert a global y position to localY
     * the localY is relative to the content view
     * @param activity the parent activity
     * @param globalY the global position y
     * @return the localY
     */
    public static int toContentY(Activity activity, int globalY) {
        return globalY - getStatusBarHeight(activity) - getContentTop(activity);
    }
}
