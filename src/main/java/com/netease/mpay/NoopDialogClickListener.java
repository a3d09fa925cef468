/*
 * Click handler with an empty body; used for the login flow's local-file error alert.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
