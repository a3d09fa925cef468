/*
 * Maps a pay status code to ScanCodePayLogin's next step: an error finish for a failure, or a
 * confirmation dialog that flags a pending retry when the token is invalid.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.ResultCallback;
import com.netease.mpay.widget.ResourceIds;

class PayStatusCallback implements ResultCallback {

    final ScanCodePayLogin owner;

    PayStatusCallback(ScanCodePayLogin target) {
        owner = target;
    }

    @Override
    public void onResult(int status) {
        // Status 1 finishes with the pay-failure text, and status 3 asks the user about the
        // invalid token. Every other status leaves the flow untouched.
        switch (status) {
            case 1:
                owner.finishWithError(owner.resources
                        .getString(ResourceIds.StringIds.netease_mpay__login_scancode_pay_failure));
                break;
            case 3:
                // Set before showDialog, so the flag is already true while the dialog is on screen
                // and its buttons are handled.
                owner.retryPending = true;
                owner.showDialog(
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_token_invalid,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_ok,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_cancel);
                break;
            default:
                break;
        }

    }
}
