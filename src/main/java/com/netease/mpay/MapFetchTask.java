/*
 * Background task that runs only when debugging is enabled and a stored entry exists. It sends the
 * userId map with the stored credentials to the server, then logs a report on the main thread.
 * doInBackground returns null when no request was made, a data result on success, or an error
 * result carrying the server's reason. On success, onPostExecute reports a debug string built from
 * the name map.
 */
package com.netease.mpay;

import android.os.AsyncTask;

import text.codec.StringDecoder;

import java.util.Map;

class MapFetchTask extends AsyncTask<Void, Void, ResultHolder.Result> {
    final LoginController controller;
    final Map userId;
    final Map name;

    MapFetchTask(LoginController controller_, Map userId_, Map name_) {
        this.controller = controller_;
        this.userId = userId_;
        this.name = name_;
    }

    @Override
    protected ResultHolder.Result doInBackground(Void... params) {
        try {
            // The static activity may be gone. LocalStore and ServerApi both need it, so no
            // request is made without it.
            if (LoginController.activity != null) {
                LocalStore localStore = new LocalStore(LoginController.activity, controller.appId);
                if (PayConfig.debugEnabled) {
                    LocalStore.StoredEntry entry = localStore.getEntryForMode(StringDecoder.decode(""));
                    if (entry != null) {
                        LocalStore.EncryptedBlob entryEncrypt = localStore.getEncryptedBlob();
                        ServerApi api = new ServerApi(LoginController.activity, controller.appId);
                        Map result = api.requestEncryptedMap(entry.name, entryEncrypt.label, entryEncrypt.data, entry.token, userId);
                        return new ResultHolder.Result().setData(result);
                    }
                }
            }
            return null;
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getReason());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // Nothing was fetched when there is no activity, the feature is off or no entry is stored
        if (result == null) {
            return;
        }
        String msg;
        if (result.success) {
            msg = controller.toDebugString(name);
        } else {
            msg =  result.error;
        }
        Logger.report(StringDecoder.decode(""), msg, LoginController.activity);
    }
}
