/*
 * Holds dialog settings set through chained setters, and builds a fresh AlertDialog from them on
 * each show call. The showMessage, showNonCancelable and showDialog helpers all end in
 * showDialogWithCancel. That method overwrites the message, both buttons, cancelable and the
 * cancel listener, then shows. Title, view, dismiss listener, outside-touch and dismissOnClick are
 * never reset, so values set earlier carry over to later calls on the same object. After showing,
 * show() replaces both buttons' click handlers so that dismissal follows dismissOnClick.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import text.codec.StringDecoder;

import com.netease.nieapp.R;

public class MessageDialog {

    private CharSequence title;
    private CharSequence message;
    private View view;
    /**
     * Defaults to true, so a touch outside closes the dialog unless this is changed.
     */
    private boolean canceledOnTouchOutside = true;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean dismissOnClick = true;
    private Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * A null or empty text leaves the button out when show() builds the dialog, even if a listener
     * is set.
     */
    public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public MessageDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public MessageDialog setView(View view) {
        this.view = view;
        return this;
    }

    public MessageDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * @param dismissOnClick default is true, auto dismiss
     */
    public MessageDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public void show() {
        // build an alert dialog from the configured fields
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        // TextUtils.isEmpty covers both null and "", so unset title, message and button texts are
        // skipped.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (view != null) {
            builder.setView(view);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        builder.setCancelable(cancelable);

        // Set even when null, which clears any cancel listener from an earlier show.
        builder.setOnCancelListener(cancelListener);

        final AlertDialog dialog = builder.create();
        // Outside-touch and dismiss listener are set on the created dialog, not on the builder.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

        // Buttons exist only after dialog.show(), so they are looked up and styled afterwards.
        // Both get the accent color.
        final int accentColor = context.getResources().getColor(R.color.accent);
        // -1 and -2 are the platform constants for the positive and negative buttons. getButton
        // returns null for a button that was left out.
        final Button btnPositive = dialog.getButton(-1);
        if (btnPositive != null) {
            btnPositive.setTextColor(accentColor);
            // Replaces the builder's handler, which would always dismiss. When dismissOnClick is
            // false, the dialog stays open and the listener runs on its own. When true, the dialog
            // is dismissed before the listener runs.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }

                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, -1);
                    }
                }
            });
        }

        final Button btnNegative = dialog.getButton(-2);
        if (btnNegative != null) {
            btnNegative.setTextColor(accentColor);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }

                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, -2);
                    }
                }
            });
        }
    }

    /**
     * One button, closable with back or an outside touch. The button listener is null, so it only
     * dismisses.
     */
    public void showMessage(String message, String positiveText) {
        showDialog(message, positiveText, null, null, null, true);
    }

    public void showMessage(String message, String positiveText,
                            DialogInterface.OnClickListener listener) {
        showDialog(message, positiveText, listener, null, null, true);
    }

    /**
     * Back cannot close the dialog, so the button is the only way out.
     */
    public void showNonCancelable(String message, String positiveText) {
        showDialog(message, positiveText, null, null, null, false);
    }

    public void showNonCancelable(String message, String positiveText,
                                  DialogInterface.OnClickListener listener) {
        showDialog(message, positiveText, listener, null, null, false);
    }

    /**
     * Passes a null cancel listener, so a listener set earlier through setOnCancelListener is
     * cleared.
     */
    public void showDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showDialogWithCancel(message, positiveText, positiveListener, negativeText, negativeListener, cancelable, null);
    }

    /**
     * The title is not touched here, so a title set earlier still appears with the new message.
     */
    public void showDialogWithCancel(String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
        show();
    }

    /**
     * Sample of the chained setters: a titled, non-cancelable two-button dialog whose buttons each
     * show a short toast.
     */
    public static void showDemo(final Context context) {
        new MessageDialog(context).setTitle(StringDecoder.decode(""))
                .setMessage(StringDecoder.decode(""))
                .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(context, StringDecoder.decode(""),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(context, StringDecoder.decode(""),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Sample of the one-call form: a single-button, cancelable message.
     */
    public static void showSimpleDemo(final Context context) {
        new MessageDialog(context).showMessage(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }
}
