/*
 * Handles events from the email-verification fragment that showSmsFragment puts on the back stack,
 * and forwards most of them to the presenter. Closing pops that entry and takes a stored fragment
 * as the current one. If none is stored, it falls back to handleStartAction. Opening a web page
 * starts a login action-bar activity for result, passing the redirect URL and the presenter's
 * account data.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import text.codec.StringDecoder;

class SetSecurityLoginCallback implements account.email.VerifyEmailFragment.VerifyEmailCallback {

    /**
     * Becomes the first argument of showSecondaryFragment, which ends up as the done step's
     * verified flag.
     */
    final boolean verifyMode;
    final SetSecurityPresenter presenter;

    SetSecurityLoginCallback(SetSecurityPresenter presenter0, boolean verifyMode0) {
        this.presenter = presenter0;
        this.verifyMode = verifyMode0;
    }

    @Override
    public void onEmailSet(String email, boolean hasPhone) {
        // hasPhone becomes the done fragment's showPhoneButton argument; the done callback is
        // built with bound set to true.
        this.presenter.showSecondaryFragment(this.verifyMode, email, hasPhone);
    }

    @Override
    public void onCanceled(String email) {
        this.presenter.finishCanceled();
    }

    @Override
    public void onClose() {
        this.presenter.fragmentManager.popBackStack();
        this.presenter.currentFragment = this.presenter.fragmentStore.get(StringDecoder.decode(""));
        // No stored fragment under that key means there is no earlier step to return to, so the
        // start action decides what happens.
        if (this.presenter.currentFragment == null) {
            this.presenter.handleStartAction();
        }
    }

    @Override
    public void onShowMessage(String msg) {
        this.presenter.showMessage(msg);
    }

    @Override
    public void onDone() {
        this.presenter.finishOrVerify();
    }

    @Override
    public void onOpenWebPage(String redirectUrl) {
        // A null or empty URL is ignored and nothing is launched.
        if (redirectUrl != null && !redirectUrl.equals("")) {
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(this.presenter.activity,
                StringDecoder.decode(""), null);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle.putString(StringDecoder.decode(""), redirectUrl);
            bundle.putString(StringDecoder.decode(""), this.presenter.userName);
            bundle.putString(StringDecoder.decode(""), this.presenter.sessionId);
            bundle.putSerializable(StringDecoder.decode(""), this.presenter.accountInfo);
            intent.putExtras(bundle);
            // onActivityResult has no branch for request code 2. A return here is handled
            // specially only when it carries result code 8 with data.
            this.presenter.activity.startActivityForResult(intent, 2);
        }
    }
}
