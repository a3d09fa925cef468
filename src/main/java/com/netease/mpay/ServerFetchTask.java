/*
 * Loads a user's profile off the main thread, using the stored entry's token and the encrypted
 * blob's label. It then passes the nickname and avatar, or the error reason, to the AppResources
 * callback on the main thread. doInBackground always returns a non-null result, so onPostExecute
 * checks only the success flag.
 */
package com.netease.mpay;

import android.os.AsyncTask;

import text.codec.StringDecoder;

class ServerFetchTask extends AsyncTask<Void, Void, ResultHolder.Result> {
    final LoginController controller;
    final String userId;
    final AppResources callback;

    ServerFetchTask(LoginController controller_, String userId_, AppResources callback_) {
        this.controller = controller_;
        this.userId = userId_;
        this.callback = callback_;
    }

    @Override
    protected ResultHolder.Result doInBackground(Void... params) {
        ServerApi api = new ServerApi(LoginController.activity, controller.appId);
        LocalStore localStore = new LocalStore(LoginController.activity, controller.appId);
        LocalStore.StoredEntry entry = localStore.getEntryForMode(StringDecoder.decode(""));
        LocalStore.EncryptedBlob entryEncrypt = localStore.getEncryptedBlob();
        ResultHolder.Result result = new ResultHolder.Result();
        try {
            result.setData(api.getUserProfile(userId, entryEncrypt.label, entry.token));
        } catch (ServerApi.ServerException e) {
            result.setError(e.getReason());
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // On success, data holds the ServerApi.UserProfile stored by setData, and both casts rely
        // on that.
        if (result.success) {
            callback.onProfileLoaded((( ServerApi.UserProfile) result.data).nickname, (( ServerApi.UserProfile) result.data).avatar);
        } else {
            callback.onProfileFailed(result.error);
        }
    }
}
