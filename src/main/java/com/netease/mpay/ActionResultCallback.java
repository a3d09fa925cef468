package com.netease.mpay;

/** The user centre's top-up: once the mobile account's token is refreshed, the cashier opens. */
class ActionResultCallback implements LoginTasks.ActionCallback.Listener {
    final LoginCenterPage.ToolClickListener listener;

    ActionResultCallback(LoginCenterPage.ToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        listener.page.startMpayActivity();
    }
}
