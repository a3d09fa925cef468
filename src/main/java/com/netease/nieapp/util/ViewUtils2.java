/*
 * Collects Android view and window helpers: screen and status-bar metrics, keyboard hiding,
 * API-level branches around deprecated calls, and touch-area enlargement with TouchDelegate. The
 * touch helpers wait until the view is laid out, either by posting a Runnable or through a
 * pre-draw listener that removes itself. They need that wait because sizes and screen positions
 * read as zero before a view has been measured. The helpers keep no state; they change only the
 * views and windows passed in.
 */
package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import static com.netease.nieapp.util.AppLogger.logException;

public class ViewUtils2 {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; identifier 0 means it was
        // not found, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    @Deprecated
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics resources = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates, so 10 dp at
        // density 1.5 gives 15 and 3 dp gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, resources);
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void clearTouchDelegate(View view) {
        if (view != null) {
            // A view holds one TouchDelegate, and null removes the one set by expandTouchArea or
            // bindTextClickArea.
            view.setTouchDelegate(null);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null) {
            logException(new IllegalArgumentException("caller view should never be null!"));
            return;
        }

        // setBackground exists from API 16; older versions use the deprecated call.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Lets target receive the touches that land anywhere within view's bounds.
     */
    public static void expandTouchArea(final View view, final View target) {
        if (view != null && target != null) {
            // Posting delays reading the size until the UI thread handles the message, normally
            // after layout. The bounds are in view's own coordinates, are taken once, and replace
            // any earlier delegate.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    bounds.left = 0;
                    bounds.top = 0;
                    bounds.right = view.getWidth();
                    bounds.bottom = view.getHeight();
                    view.setTouchDelegate(new TouchDelegate(bounds, target));
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalLayoutListenerCompat(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            // API 16 renamed the removal method; older versions only have the misspelled one.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Makes the right padding area of textView, grown by padding, clickable through a touch delegate on view.
     */
    public static void bindTextClickArea(final View view, final TextView textView, final int padding, final View.OnClickListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the setup run once, and returning true lets
                // this draw go ahead.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect bounds = new Rect();

                // view top left
                int[] viewTopLeft = new int[2];
                view.getLocationOnScreen(viewTopLeft);

                // text top left
                int[] textTopLeft = new int[2];
                textView.getLocationOnScreen(textTopLeft);

                // text total paddings right
                final int totalPaddingsRight = textView.getTotalPaddingRight();

                // Bounds are in view's coordinates: textView's offset inside view, plus its width
                // minus its right total padding, widened by padding on every side. With offset 10,
                // width 200, right padding 40 and padding 8, left is 162 and right is
                // 162+40+16=218.
                bounds.left = Math.max(0, textTopLeft[0] - viewTopLeft[0] + textView.getWidth() - totalPaddingsRight - padding);
                bounds.top = Math.max(0, textTopLeft[1] - viewTopLeft[1] - padding);
                bounds.right = Math.max(0, bounds.left + totalPaddingsRight + padding + padding);
                bounds.bottom = Math.max(0, bounds.top + textView.getHeight() + padding + padding);

                final int textViewWidth = textView.getWidth();
                final int textViewHeight = textView.getHeight();

                // manually handle click callback
                textView.setOnTouchListener(new View.OnTouchListener() {

                    private boolean pressed = false;

                    private boolean isInside(float targetX, float targetY) {
                        // Accepts a touch whose x lies in the padded right area, or one exactly at
                        // the centre. TouchDelegate moves forwarded events outside the delegate
                        // view's slop to its centre, so the centre check catches touches that come
                        // through view.
                        return targetX >= textViewWidth - totalPaddingsRight - padding || targetX == textViewWidth / 2 && targetY == textViewHeight / 2;
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves other touches to TextView's own handling.
                        if (!isInside(event.getX(), event.getY())) {
                            // delegate to default handler
                            return false;
                        }

                        // A click fires on ACTION_UP only after an ACTION_DOWN inside the area.
                        // Moves and other actions inside it are consumed without doing anything.
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN: {
                                pressed = true;
                                return true;
                            }
                            case MotionEvent.ACTION_UP: {
                                if (pressed) {
                                    listener.onClick(v);
                                    pressed = false;
                                }
                                return true;
                            }
                        }

                        return true;
                    }
                });

                // The delegate on view forwards touches inside bounds to textView, where the
                // listener above decides whether they count.
                view.setTouchDelegate(new TouchDelegate(bounds, textView));
                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setLayoutStableFlag(Window window) {
        // These window helpers do nothing unless DeviceUtils.isLollipop() is true, and @TargetApi
        // only quiets the lint API check.
        if (DeviceUtils.isLollipop()) {
            // setSystemUiVisibility replaces the whole flag set instead of adding to it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setFullscreenLayout(Window window) {
        if (DeviceUtils.isLollipop()) {
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, and LAYOUT_STABLE keeps
            // the reported insets steady as system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Window window, int color) {
        if (DeviceUtils.isLollipop()) {
            // The status bar color applies only when the window draws system bar backgrounds, so
            // the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setImageAlphaCompat(ImageView view, int alpha) {
        // setImageAlpha exists from API 16; older versions use ImageView's int setAlpha, which
        // takes the same 0 to 255 range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
