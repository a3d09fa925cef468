/*
 * Handles the password step's events. retry comes from showPwdFragment's hasPhone0. On both paths,
 * submitting an email or an email already set, it ends up as the done step's verified flag.
 */
package com.netease.mpay;

class SetSecurityPwdCallback implements account.email.SetEmailFragment.SetEmailCallback {

    final boolean retry;
    final SetSecurityPresenter presenter;

    SetSecurityPwdCallback(SetSecurityPresenter presenter0, boolean retry0) {
        this.presenter = presenter0;
        this.retry = retry0;
    }

    @Override
    public void onEmailSubmitted(String email, boolean hasEmail, boolean fromButton) {
        // hasEmail and fromButton go into the SMS fragment's arguments, while retry becomes the
        // login callback's verifyMode.
        this.presenter.showSmsFragment(email, hasEmail, fromButton, this.retry);
    }

    @Override
    public void onCanceled(String email) {
        this.presenter.finishCanceled();
    }

    @Override
    public void onEmailSet(String email, boolean verified) {
        // Goes straight to the done step, skipping the SMS step.
        this.presenter.showSecondaryFragment(this.retry, email, verified);
    }

    @Override
    public void onClose() {
        this.presenter.handleStartAction();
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
    public void onRedirect(String redirectUrl) {
        this.presenter.finishWithRedirect(redirectUrl);
    }
}
