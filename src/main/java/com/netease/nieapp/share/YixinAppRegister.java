/*
 * Broadcast receiver from the Yixin SDK whose only customization is returning a fixed app id
 * string.
 */
package com.netease.nieapp.share;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

public class YixinAppRegister extends YXAPIBaseBroadcastReceiver {

    @Override
    protected String getAppId() {
        return "YOUR_YIXIN_APP_ID";
    }

}
