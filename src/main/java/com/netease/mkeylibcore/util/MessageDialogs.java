/*
 * Builds and shows alert dialogs for a stored context, optionally wrapped in a theme, and shows
 * toasts positioned near a view. The shorter showDialog methods fill in defaults and delegate
 * through showDialogWithButtons to showDialogWithCancel, which is the only method that builds a
 * dialog. That dialog has a message, a cancelable flag, up to two buttons and an optional cancel
 * listener. A button whose label is null is left out. A button with a label but no listener gets a
 * CancelOnClickListener, so tapping it cancels the dialog.
 */
package com.netease.mkeylibcore.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class MessageDialogs {

    private Context context;
    private Integer themeResId;

    public MessageDialogs(Context context) {
        this(context, null);
    }

    public MessageDialogs(Context context, Integer themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    /**
     * Shows one positive button that cancels the dialog; the dialog is cancelable and has no
     * cancel listener.
     */
    public void showDialog(CharSequence message, CharSequence positive) {
        showDialogWithButtons(message, positive, null, null, null, true);
    }

    public void showDialogWithPositive(CharSequence message, CharSequence positive, OnClickListener positiveClicked) {
        showDialogWithButtons(message, positive, positiveClicked, null, null, true);
    }

    public void showDialogWithButtons(CharSequence message, CharSequence positive, OnClickListener positiveClicked,
            CharSequence other, OnClickListener otherClicked, boolean cancelable) {
        showDialogWithCancel(message, positive, positiveClicked, other, otherClicked, cancelable, null);
    }

    public void showDialogWithCancel(CharSequence message, CharSequence positive, OnClickListener positiveClicked,
            CharSequence other, OnClickListener otherClicked, boolean cancelable, final OnCancelListener onCancel) {

        AlertDialog.Builder builder;
        if (themeResId != null) {
            // Wrapping the context in a ContextThemeWrapper makes the builder inflate the dialog
            // with themeResId.
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, themeResId));
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(message).setCancelable(cancelable);
        if (positive != null) {
            if (positiveClicked == null) {
                // Because this button cancels rather than just dismisses, an onCancel listener
                // passed in also runs when the button is tapped.
                builder.setPositiveButton(positive, new CancelOnClickListener(this));
            } else {
                builder.setPositiveButton(positive, positiveClicked);
            }
        }
        if (other != null) {
            if (otherClicked == null) {
                // The other label is placed in the negative button slot.
                builder.setNegativeButton(other, new CancelOnClickListener(this));
            } else {
                builder.setNegativeButton(other, otherClicked);
            }
        }
        if (onCancel != null) {
            builder.setOnCancelListener(onCancel);
        }
        // The dialog is created and shown right away, and no reference to it is returned, so
        // callers cannot dismiss it later through this class.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a short toast either beside the view or at the bottom of the screen. The choice
     * depends on where the view sits relative to the visible window frame.
     */
    public static void showToastNearView(View view, CharSequence message) {
        int[] loc = new int[2];
        Rect bounds = new Rect();
        view.getLocationOnScreen(loc);
        view.getWindowVisibleDisplayFrame(bounds);
        Context c = view.getContext();
        int wid = view.getWidth();
        int hei = view.getHeight();
        // The vertical midpoint of the view, in screen pixels.
        int center = loc[1] + hei / 2;
        int screenWid = c.getResources().getDisplayMetrics().widthPixels;
        Toast toast = Toast.makeText(c, message, Toast.LENGTH_SHORT);
        // If the midpoint is above the visible frame's height, the toast is anchored top-right.
        // Its x offset, screenWid - loc[0] - wid / 2, is the distance from the screen's right edge
        // to the view's center. For example, a 1080-wide screen with a view at x=200 and width 400
        // gives 680, which puts the toast's right edge at x=400. Both branches use the view height
        // as the y offset.
        if (center < bounds.height()) {
            // push to top
            toast.setGravity(Gravity.TOP | Gravity.RIGHT, screenWid - loc[0] - wid / 2, hei);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, hei);
        }
        toast.show();
    }

}
