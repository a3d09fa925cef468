/*
 * Gives MessageDialog's setters a ConfirmDialog return type so chained calls keep the subclass,
 * and adds one-call forms. Two of these forward to showMessage and three to showDialog.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The screens' confirm dialog: a MessageDialog whose setters chain as ConfirmDialog, with the
 * one-call forms the screens use.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Each override below only calls the MessageDialog setter and returns this, so a chain such as
     * new ConfirmDialog(c).setTitle(t).setMessage(m) stays typed as ConfirmDialog.
     */
    @Override
    public ConfirmDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ConfirmDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public ConfirmDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public ConfirmDialog setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public ConfirmDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * The short form takes only a message and one button text, with no listener; it forwards both
     * to showMessage.
     */
    public void show(String message, String positiveText) {
        showMessage(message, positiveText);
    }

    /**
     * Forwards every argument unchanged to showDialog; cancelable is passed through rather than
     * applied here.
     */
    public void show(String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showDialog(message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
    }

    /**
     * Despite its name, this calls showDialog with the same arguments as the six-argument show, so
     * it behaves exactly like that show.
     */
    public void setup(String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showDialog(message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
    }

    /**
     * This overload of setMessage also goes straight to showDialog, unlike
     * setMessage(CharSequence), which only sets the text and returns this.
     */
    public void setMessage(String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showDialog(message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
    }
}
