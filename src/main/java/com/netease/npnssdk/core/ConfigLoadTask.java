/*
 * Loads the push configuration off the main thread. It accepts the locally stored config when
 * ConfigLoader judges it valid, and otherwise fetches it from the server with the app key. The
 * boolean outcome reaches the StateListener in onPostExecute, so the callback runs on the main
 * thread after the background work ends.
 */
package com.netease.npnssdk.core;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.npnssdk.connection.Logger;

/**
 * 配置加载任务
 * */
class ConfigLoadTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String appKey;
    private StateListener callback;

    public ConfigLoadTask(Context context, String appKey, StateListener callback) {
        this.context = context;
        this.appKey = appKey;
        this.callback = callback;
    }
    @Override
    protected Boolean doInBackground(Void... ignore) {
        boolean result = false;

        Logger.verbose(ConfigLoader.TAG, "Load config from database");
        if (ConfigLoader.isLocalConfigValid(context)) {
            result = true;
        } else {
            Logger.verbose(ConfigLoader.TAG, "Load config from server");
            if (ConfigLoader.loadServerConfig(context, appKey)) {
                result = true;
            }
        }
        return result;
    }
    @Override
    protected void onPostExecute(Boolean success) {
        callback.onStateChanged(success);
    }
}
