/*
 * Dialog button handler whose click does nothing; used by the loading-page error alert.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
