/*
 * Connects VerifyPage.Callback to the page: success content starts a new VerifyTask with the
 * activity and info, and an error finishes the activity with result code 4.
 */
package com.netease.mpay;

class VerifyCallback implements VerifyPage.Callback {
    final VerifyPage owner;

    VerifyCallback(VerifyPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String content) {
        owner.new VerifyTask(owner.activity, owner.info, content).execute();
    }

    @Override
    public void onError(String error) {
        owner.activity.setResult(4);
        owner.activity.finish();
    }
}
