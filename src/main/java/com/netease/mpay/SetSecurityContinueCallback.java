/*
 * Routes the verify fragment's events into the presenter, like the check variant.
 * proceedWithoutVerify uses this one when loginMode is nonzero and securityStatus is zero, so a
 * successful verify leads to the completed step.
 */
package com.netease.mpay;

class SetSecurityContinueCallback implements account.email.SecurityVerifyFragment.Callback {

    final SetSecurityPresenter presenter;

    SetSecurityContinueCallback(SetSecurityPresenter presenter0) {
        this.presenter = presenter0;
    }

    @Override
    public void onClose() {
        this.presenter.handleStartAction();
    }

    @Override
    public void onFinishWithMessage(String msg) {
        this.presenter.finishWithMessage(msg);
    }

    @Override
    public void onSecurityInfo(String token, int securityStatus, String bindPhone) {
        // Stored before showing the password step, because showPwdFragment reads securityStatus
        // from the presenter.
        this.presenter.securityStatus = securityStatus;
        this.presenter.bindPhone = bindPhone;
        this.presenter.showPwdFragment(this.presenter.bindPhone, true);
    }

    @Override
    public void onDone() {
        this.presenter.finishOrVerify();
    }

    @Override
    public void onShowMessage(String msg) {
        this.presenter.showMessage(msg);
    }

    @Override
    public void onRedirect(String url) {
        this.presenter.finishWithRedirect(url);
    }

    @Override
    public void onVerifySuccess() {
        // With verified set, proceedWithoutVerify goes straight to the completed step whenever the
        // first step is shown again.
        this.presenter.state.verified = true;
        this.presenter.showCompletedFragment();
    }

    @Override
    public void onCancel() {
        this.presenter.finishCanceled();
    }
}
