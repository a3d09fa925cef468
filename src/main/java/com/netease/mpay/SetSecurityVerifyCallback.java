/*
 * Handles the done fragment's events. onDone chooses how to finish from the presenter's action,
 * and closing the fragment is treated the same as done. The account page opens a login action-bar
 * activity with request code 1. When it returns, the presenter runs a SecurityTask.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import text.codec.StringDecoder;

class SetSecurityVerifyCallback implements account.email.SecuritySetSuccessFragment.SetSecurityCallback {

    /**
     * The email given to showDoneFragment; null when reached through showCompletedFragment.
     */
    final String message;
    final boolean verified;
    /**
     * This is showDoneFragment's showToast flag: true on the showSecondaryFragment path, false on
     * the showCompletedFragment path.
     */
    final boolean bound;
    final SetSecurityPresenter presenter;

    SetSecurityVerifyCallback(SetSecurityPresenter presenter0, boolean verified0, boolean bound0, String msg) {
        this.presenter = presenter0;
        this.verified = verified0;
        this.bound = bound0;
        this.message = msg;
    }

    @Override
    public void onClose() {
        onDone();
    }

    @Override
    public void onDone() {
        // Calls equals on action, so it must be non-null. An action matching none of the three
        // values leaves the activity open.
        if (this.presenter.action.equals(StringDecoder.decode(""))) {
            this.presenter.finishWithLoginResult();
        } else if (this.presenter.action.equals(StringDecoder.decode(""))) {
            this.presenter.finishWithResult(this.verified, this.bound, this.message);
        } else if (this.presenter.action.equals(StringDecoder.decode(""))) {
            // With loginFinished set, MpayActivity is started just before this activity sets
            // result 5 and finishes.
            if (this.presenter.loginFinished) {
                this.presenter.launchMpayActivity();
            }
            this.presenter.finishWithResult(this.verified, this.bound, this.message);
        }
    }

    @Override
    public void onShowMessage(String msg) {
        this.presenter.showMessage(msg);
    }

    @Override
    public void onOpenAccountPage() {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), this.presenter.userName);
        bundle.putString(StringDecoder.decode(""), this.presenter.sessionId);
        bundle.putSerializable(StringDecoder.decode(""), this.presenter.accountInfo);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(
            this.presenter.activity, StringDecoder.decode(""), null);
        intent.putExtras(bundle);
        // Request code 1 makes the presenter's onActivityResult start a SecurityTask when the page
        // returns without result 8.
        this.presenter.activity.startActivityForResult(intent, 1);
    }
}
