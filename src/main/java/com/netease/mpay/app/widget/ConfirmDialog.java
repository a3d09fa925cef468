/*
 * Builds and shows the login screens' alert, confirmation and menu boxes through one private show
 * step. That step closes any earlier box first, so each instance keeps at most one box open.
 */
package com.netease.mpay.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The login screens' message box: an alert with one button, a confirmation with two, or a menu.
 * A null listener just closes the box.
 */
public class ConfirmDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(String message, String button, DialogInterface.OnClickListener listener) {
        // An alert can't be closed with the back key, because cancelable is passed as false.
        showConfirm(message, button, listener, null, null, false);
    }

    public void showConfirm(String message, String positive, DialogInterface.OnClickListener positiveListener,
                            String negative, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positive, positiveListener).setCancelable(cancelable);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        show(builder);
    }

    public void showMenu(String[] items, DialogInterface.OnClickListener listener) {
        show(new AlertDialog.Builder(activity).setItems(items, listener).setCancelable(true));
    }

    private void show(AlertDialog.Builder builder) {
        // Because the old box is closed first and nothing is shown on a finishing activity, the
        // field holds either the box currently shown or null.
        dismiss();
        if (!activity.isFinishing()) {
            dialog = builder.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the box was already closed, so a later dismiss does
        // nothing.
        dialog = null;
    }
}
