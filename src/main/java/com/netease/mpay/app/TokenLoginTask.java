/*
 * Re-checks a kept account's saved token off the UI thread. The constructor reads the device's
 * udid from AccountStore and shows the optional loading dialog. doInBackground loads the stored
 * record, asks the server for the user state and saves the account with the current token.
 * onPostExecute then hands a User, or an error with the account name, to the AccountLoginCallback.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.ResultHolder;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

/**
 * Logs a kept account in again with its saved token: the server confirms the token (or hands a
 * new one), and the account becomes the current login.
 */
class TokenLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    private final Activity activity;
    private final String gameId;
    private final String deviceId;
    private final String udid;
    private final String accountName;
    private final int loginType;
    private final String token;
    private final AccountLoginCallback callback;
    private final AccountStore store;
    private final LoadingDialog loading;

    /**
     * deviceId goes both into the server call and into the User, and showProgress decides whether
     * a dialog is created at all.
     */
    TokenLoginTask(Activity activity, String gameId, byte[] deviceKey, String deviceId, String accountName, int loginType,
                   String token, boolean showProgress, AccountLoginCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.deviceId = deviceId;
        this.accountName = accountName;
        this.loginType = loginType;
        this.token = token;
        this.callback = callback;
        this.store = new AccountStore(activity, gameId);
        // Read at construction, so the store must already hold device info; the same udid goes
        // into the returned User.
        this.udid = store.getAccountInfo().udid;
        this.loading = showProgress ? new LoadingDialog(activity) : null;
        if (loading != null) {
            loading.show(activity.getString(R.string.netease_mpay__login_login_in_progress));
        }
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        // The stored record supplies userId, extAccessToken, bindUserId, nickname and avatar,
        // which are written back unchanged.
        AccountStore.AccountRecord record = store.getAccount(accountName, loginType);
        try {
            LoginApiClient.UserCheckResult check = new LoginApiClient(activity, gameId)
                    .getUserState(record.userId, deviceId, token, accountName, loginType);
            if (check.tokenInvalid) {
                // The stored token is set to null before the task fails with the expired-token
                // message.
                store.updateAccountToken(accountName, loginType, null);
                return new ResultHolder.Result().setError(activity.getString(R.string.netease_mpay__login_login_failed_token_expired));
            }
            // For example, if the server answers hasToken with a new token, that one is saved and
            // returned; otherwise the token passed in is kept.
            String current = check.hasToken ? check.token : token;
            store.saveAccount(record.userId, accountName, current, record.extAccessToken, loginType, record.bindUserId,
                    record.nickname, record.avatarUrl, true, true);
            return new ResultHolder.Result().setData(new User(deviceId, udid, record.userId, current, record.extAccessToken,
                    loginType, record.bindUserId));
        } catch (LoginApiClient.ApiException e) {
            return new ResultHolder.Result().setError(e.getErrorMessage());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // loading is null when showProgress was false.
        if (loading != null) {
            loading.dismiss();
        }
        if (result.success) {
            callback.onSuccess((User) result.data);
        } else {
            // The account name goes along so the caller knows which kept account failed.
            callback.onFailure(accountName, result.error);
        }
    }
}
