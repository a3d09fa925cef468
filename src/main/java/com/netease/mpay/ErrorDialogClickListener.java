/*
 * Closes the error dialog and then ends the EcardPayPage. A prepay page finishes directly;
 * otherwise the page's event tracker finishes, choosing its call from the last server result.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class ErrorDialogClickListener implements View.OnClickListener {
    final EcardPayPage owner;
    final Dialog dialog;

    ErrorDialogClickListener(EcardPayPage owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any finish call runs.
        dialog.dismiss();
        if (owner.prepay) {
            owner.finishWithResult();
        } else {
            // Report according to the status code returned by the server request
            switch (owner.lastResult) {
                // -101 is the value ServerRequestThread stores when a server error reports code 4.
                case -101:
                    owner.eventTracker.finishWithPending();
                    break;
                case -100:
                case 1:
                    owner.eventTracker.finishWithResultCode(2);
                    break;
                // For example, lastResult 7 falls through to this branch and reports
                // finishWithStatus(2).
                case 0:
                case 7:
                    owner.eventTracker.finishWithStatus(2);
                    break;
                case 4:
                    owner.eventTracker.finishWithStatus(4);
                    break;
                default:
                    owner.eventTracker.finishWithResultCode(2);
                    break;
            }
        }
    }
}
