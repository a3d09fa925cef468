/*
 * ApiAction that, when run, calls api.refreshToken with the api's authenticationCallback as read
 * at that moment and the stored Integer.
 */
package com.netease.mpay.app;

class TokenRefreshAction implements MpayApi.ApiAction {
    final MpayApi api;
    final Integer value;

    TokenRefreshAction(MpayApi api, Integer value) {
        this.api = api;
        this.value = value;
    }

    @Override
    public void run() {
        api.refreshToken(api.authenticationCallback, this.value);
    }
}
