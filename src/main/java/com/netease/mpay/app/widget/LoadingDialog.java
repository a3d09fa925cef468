package com.netease.mpay.app.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "in progress" box shown while a login request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}
