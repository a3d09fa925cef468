/*
 * Builds one Dialog once, with a title, a spinner, a message and two half-width buttons. It reuses
 * that dialog for every alert and wait message by changing which of these views are visible before
 * showing it. Both buttons go through onButton, which closes the dialog and then calls the
 * listener stored at the time of the click. The other show methods are aliases of showAlert and
 * showLoading.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;

/**
 * The plug-in's one dialog: a message with one or two buttons, or a wait message with a spinner.
 * The listeners set last serve the next buttons shown; a button also closes the dialog.
 */
public final class DialogWidget {

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button positiveButton;
    private final Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public DialogWidget(Context context) {
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and touches outside do not close it; only a button, dismiss or dismissLoading do.
        this.dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(GlobalConstants.margin, GlobalConstants.margin, GlobalConstants.margin, GlobalConstants.margin);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(18.0f);
        this.titleView.setTextColor(0xFF333333);
        layout.addView(this.titleView);
        this.progressBar = new ProgressBar(context);
        layout.addView(this.progressBar);
        this.messageView = new TextView(context);
        this.messageView.setTextSize(16.0f);
        this.messageView.setTextColor(0xFF333333);
        layout.addView(this.messageView);
        LinearLayout buttons = new LinearLayout(context);
        this.positiveButton = new Button(context);
        this.negativeButton = new Button(context);
        // Zero width with weight 1 splits the row equally; when the negative button is gone, the
        // positive one takes the whole row.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        buttons.addView(this.positiveButton, half);
        // This is a copy, so the two buttons do not share one params object.
        buttons.addView(this.negativeButton, new LinearLayout.LayoutParams(half));
        layout.addView(buttons);
        // The lambdas read the listener fields on each click, so listeners set after the dialog is
        // shown still apply.
        this.positiveButton.setOnClickListener(view -> onButton(view, this.positiveListener));
        this.negativeButton.setOnClickListener(view -> onButton(view, this.negativeListener));
        this.dialog.setContentView(layout);
    }

    private void onButton(View view, View.OnClickListener listener) {
        // Closing first lets a listener open the dialog again, for example with showLoading,
        // without it being closed right after.
        this.dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * A null listener leaves that button only closing the dialog.
     */
    public void setListeners(View.OnClickListener positive, View.OnClickListener negative) {
        this.positiveListener = positive;
        this.negativeListener = negative;
    }

    public void setButtonListeners(View.OnClickListener positive, View.OnClickListener negative) {
        setListeners(positive, negative);
    }

    public void show(String title, String message, String button) {
        showAlert(title, message, button, null);
    }

    public void showAlert(String title, String message, String button) {
        showAlert(title, message, button, null);
    }

    public void showConfirm(String title, String message, String positive, String negative) {
        showAlert(title, message, positive, negative);
    }

    public void showAlert(String title, String message, String positive, String negative) {
        this.titleView.setText(title);
        // This is needed because showLoading hides the title.
        this.titleView.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
        this.progressBar.setVisibility(View.GONE);
        this.positiveButton.setText(positive);
        this.positiveButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(negative);
        // A null negative text gives a single-button alert.
        this.negativeButton.setVisibility(negative == null ? View.GONE : View.VISIBLE);
        this.dialog.show();
    }

    /**
     * A single argument gives a wait message, unlike the three-argument show, which gives an
     * alert.
     */
    public void show(String message) {
        showLoading(message);
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void showLoading(String message) {
        this.titleView.setVisibility(View.GONE);
        this.messageView.setText(message);
        this.progressBar.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton.setVisibility(View.GONE);
        this.dialog.show();
    }

    public void dismissLoading() {
        // Only a wait message is closed: if an alert replaced it, the alert stays until a button
        // is pressed.
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            dismiss();
        }
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }
}
