/*
 * Fetches the game's login config on a background thread through LoginApiClient.getGameConfig,
 * then on the main thread either calls Callback.onAuthRetry or shows a confirm dialog with retry
 * and cancel buttons. The fetched config is put into the result, but only its success flag decides
 * what happens next. A retry runs a fresh task through ConfigRetryClickListener.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.ResultHolder;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.R;

/**
 * Reloads the game's login config from the server before authentication starts again; a failure
 * offers to retry.
 */
class ConfirmHost extends AsyncTask<Integer, Void, ResultHolder.Result> {

    interface Callback {
        void onAuthRetry();
    }

    final Activity activity;
    final String gameId;
    final Callback callback;

    ConfirmHost(Activity activity, String gameId, Callback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        try {
            return new ResultHolder.Result().setData(new LoginApiClient(activity, gameId).getGameConfig());
        } catch (LoginApiClient.ApiException e) {
            // Every ApiException, whatever its code, becomes an error result with its message
            // text, so onPostExecute only branches on success.
            return new ResultHolder.Result().setError(e.getErrorMessage());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.success) {
            callback.onAuthRetry();
        } else {
            new ConfirmDialog(activity).showConfirm(result.error,
                    activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new ConfigRetryClickListener(this),
                    activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), null, false);
        }
    }
}
