/*
 * On every broadcast it receives, creates the API for the subclass's app id and calls
 * sendToChannel, which also replaces the shared registry.
 */
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 易信启动时发出广播，应用收到后向易信注册自己.
 */
public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getAppId();

    @Override
    public void onReceive(Context context, Intent intent) {
        ApiRegistry.createYXAPI(context, getAppId()).sendToChannel();
    }
}
