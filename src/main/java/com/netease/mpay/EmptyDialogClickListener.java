/*
 * Click handler with an empty body, used for the single button of the pay flow's local-file error
 * alert.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
