/*
 * Builds and shows an AlertDialog from a DialogParam: an optional custom title, a message joined
 * from the content lines, and the activation code in giftBag.data with a copy button that puts the
 * code on the clipboard and toasts whether that worked. OK and cancel buttons are added only when
 * their DialogParam entries are non-null, and they pass their callback string to ActionCallback.
 * When neither is given, one plain positive button labelled buttonLabel is added instead. After
 * showing, every button present is tinted with the accent color. Each call to show() builds a
 * fresh dialog from the same fields.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nieapp.R;
import com.netease.nieapp.model.bridge.DialogParam;
import com.netease.nieapp.util.ClipboardUtil;

/**
 * A customized dialog
 */
public class GiftCodeDialog {

    public interface ActionCallback {

        public void onAction(String action, String actionData);

    }

    private DialogParam giftBag;
    private ActionCallback callback;
    private Context context;

    public GiftCodeDialog(Context context, DialogParam giftBag, ActionCallback callback) {
        this.context = context;
        this.giftBag = giftBag;
        this.callback = callback;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(giftBag.title)) {
            View titleView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_title, null);
            TextView titleTextView = (TextView) titleView
                    .findViewById(R.id.title);
            titleTextView.setText(giftBag.title);
            builder.setCustomTitle(titleView);
        }
        View messageView = LayoutInflater.from(context).inflate(
                R.layout.gift_bag_copy_code, null);
        String msg = "";
        TextView messageTextView = (TextView) messageView.findViewById(R.id.message);
        // giftBag.content must be non-null. An empty array leaves msg empty. For {"a","b"} the
        // loop appends "a\n" and the last line is added without a newline, giving "a\nb".
        if (giftBag.content.length > 0) {
            for (int index = 0; index < giftBag.content.length - 1; index++) {
                msg += giftBag.content[index] + "\n";
            }
            msg += giftBag.content[giftBag.content.length - 1];
        }
        // An empty message hides its TextView with GONE, so the layout does not reserve a blank
        // line above the code.
        if (!TextUtils.isEmpty(msg)) {
            messageTextView.setText(msg);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
        ((TextView) messageView.findViewById(R.id.active_code)).setText(giftBag.data);
        messageView.findViewById(R.id.copy_btn).setOnClickListener(new ThrottledClickListener(){

            @Override
            protected void onThrottledClick(View v) {
                // Copies exactly the code shown in active_code. The boolean from ClipboardUtil
                // picks the success or failure toast.
                boolean result = ClipboardUtil.copyToClipboard(context, giftBag.data, "激活码");
                String msg;
                if (result) {
                    msg = "复制成功";
                } else {
                    msg = "复制失败";
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setView(messageView);

        if (giftBag.okButton != null) {
            builder.setPositiveButton(giftBag.okButton.label,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is reached only when the button has a non-empty
                            // callback string and an ActionCallback was given. actionData is
                            // always "". AlertDialog dismisses after the click whether or not the
                            // callback fires.
                            if (!TextUtils.isEmpty(giftBag.okButton.callback) && callback != null) {
                                callback.onAction(giftBag.okButton.callback, "");
                            }
                        }
                    });
        }

        if (giftBag.cancelButton != null) {
            builder.setNegativeButton(giftBag.cancelButton.label,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(giftBag.cancelButton.callback) && callback != null) {
                                callback.onAction(giftBag.cancelButton.callback, "");
                            }
                        }
                    });
        }

        // With no ok or cancel entry, a positive button with a null listener still gives the user
        // a way to close the dialog.
        if (giftBag.okButton == null && giftBag.cancelButton == null) {
            builder.setPositiveButton(giftBag.buttonLabel, null);
        }
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Tinting comes after show() because the dialog's buttons exist only once it has been
        // created. getButton returns null for a button that was never set, hence the null checks.
        int colorAccent = context.getResources().getColor(R.color.accent);
        Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (positiveBtn != null) {
            positiveBtn.setTextColor(colorAccent);
        }
        if (negativeBtn != null) {
            negativeBtn.setTextColor(colorAccent);
        }
    }

}
