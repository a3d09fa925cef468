package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

public class ViewUtils {

    @Deprecated
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Deprecated
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isLargeScreen(Context context) {
        final int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Lets {delegate} receive the touch events that fall within the bounds of {view}.
     *
     * @param view     the parent view of {delegate}.
     * @param delegate the child view to inherit the {view}'s touch event.
     */
    public static void setTouchDelegateTo(final View view, final View delegate) {
        if (view == null || delegate == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bound = new Rect();
                bound.left = 0;
                bound.top = 0;
                bound.right = view.getWidth();
                bound.bottom = view.getHeight();
                view.setTouchDelegate(new TouchDelegate(bound, delegate));
            }
        });

    }

    public static void clearTouchDelegate(View view) {
        if (view != null) {
            view.setTouchDelegate(null);
        }
    }

    public static void removeLayoutListener(View view, @Nullable ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Returns the status bar color of the specified window, or 0 when it is not supported.
     *
     * @param window The window to be read.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStatusBarColor(Window window) {
        if (DeviceUtils.isLollipop()) {
            return window.getStatusBarColor();
        } else {
            return 0;
        }
    }

    /**
     * Sets the status bar color to the specified color.
     *
     * @param window The window to be styled.
     * @param color  The color to be applied to status bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Window window, int color) {
        if (DeviceUtils.isLollipop()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Sets the content layout of the specified {@link Window}.
     *
     * @param window The window to be styled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setFullscreenLayout(Window window) {
        if (DeviceUtils.isLollipop()) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reverts the content layout of the specified {@link Window} back to stable layout.
     *
     * @param window The window to be styled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStableLayout(Window window) {
        if (DeviceUtils.isLollipop()) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Shows the view, or takes it out of the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables the view and, for a group, every view inside it.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
