/*
 * Shows a themed, centered progress dialog from a layout the caller supplies, in one call. The
 * static helpers create the dialog, fill in the message and set its cancellation behavior. They
 * show it before returning it, so the returned dialog is already visible.
 */
package com.netease.mpay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

    public static ProgressDialog show(Context context, int layoutId, int messageId, String message,
            boolean canBeCanceled) {
        // Same as showWithCancelListener with no cancel listener.
        return showWithCancelListener(context, layoutId, messageId, message, canBeCanceled, null);
    }

    public static ProgressDialog showWithCancelListener(Context context, int layoutId,
            int messageId, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {

        ProgressDialog dialog = new ProgressDialog(context,
                ResourceIds.ThemeIds.NeteaseMpay_Login_ProgressDialog);

        dialog.setContentView(layoutId);

        // Center the dialog.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // A layout with no TextView under messageId is accepted and simply shows no message.
        TextView textView = (TextView) dialog.findViewById(messageId);
        if (textView != null) {
            textView.setText(message);
        }

        // Only back-key cancelling is set here; outside-touch behavior is left to the theme and
        // the Dialog defaults.
        dialog.setCancelable(cancelable);
        // A listener passed with cancelable false is ignored.
        if (cancelListener != null && cancelable) {
            dialog.setOnCancelListener(cancelListener);
        }

        dialog.show();
        return dialog;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
