/*
 * Logs a player in with a Weibo token from the launch intent, without a page of its own.
 * applyStatusBarTheme reads the game id, shows a non-cancelable loading box and starts
 * SsoLoginTask. The task registers the device, calls the login server and stores the account. Back
 * on the main thread it closes the box and either returns the account under numbered result keys
 * with code 0, or shows the error and returns code 1.
 */
package com.netease.mpay.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.ResultHolder;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

/**
 * Weibo login with the token the game got from the Weibo app itself (single sign-on): no page is
 * shown, the login server takes the Weibo user and token. Extras: "0" game id, "2" access token,
 * "3" Weibo user id. The result uses the keys of the other login screens.
 */
public class WeiboLoginFlow extends ActivityDelegate {
    private String gameId;
    private LoadingDialog loading;

    public WeiboLoginFlow(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);
        Intent intent = activity.getIntent();
        // gameId must be set before the task is built below, because the task's field initializers
        // create its store and client from it.
        gameId = intent.getStringExtra("0");
        loading = new LoadingDialog(activity);
        loading.show(activity.getString(R.string.netease_mpay__login_login_in_progress));
        new SsoLoginTask(intent.getStringExtra("3"), intent.getStringExtra("2")).execute();
    }

    private class SsoLoginTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        final String weiboUserId;
        final String accessToken;
        /**
         * Both are built when the task is constructed, not when it runs, from the gameId the outer
         * delegate holds at that moment.
         */
        final AccountStore store = new AccountStore(activity, gameId);
        final LoginApiClient api = new LoginApiClient(activity, gameId);

        SsoLoginTask(String weiboUserId, String accessToken) {
            this.weiboUserId = weiboUserId;
            this.accessToken = accessToken;
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            try {
                // Device registration runs first, and the login call then reads the device id back
                // from the store.
                DeviceInfo.registeredDevice(activity, store, api);
                LoginApiClient.LoginResult login = api.loginByWeibo(store.getAccountInfo().deviceId, weiboUserId, accessToken);
                store.saveAccount(login.id, login.displayUsername, login.token, login.extAccessToken, login.loginType,
                        login.bindUserId, null, null, true, true);
                return new ResultHolder.Result().setData(login);
            } catch (LoginApiClient.ApiException e) {
                // Only an expired-auth error wipes the stored device and accounts; any other
                // server error leaves them and just reports its message.
                if (e.isAuthExpired()) {
                    store.clearDevice();
                    store.clearAccounts();
                }
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // The box is closed before the finishing check, so it is not left open when the
            // activity is already going away.
            loading.dismiss();
            if (activity.isFinishing()) {
                return;
            }
            if (!result.success) {
                // Code 1 is set before the alert, and the activity finishes only when the user
                // taps the alert's button.
                activity.setResult(1);
                new ConfirmDialog(activity).showAlert(result.error, activity.getString(R.string.netease_mpay__login_ok),
                        (dialog, which) -> activity.finish());
                return;
            }
            LoginApiClient.LoginResult login = (LoginApiClient.LoginResult) result.data;
            Bundle extras = new Bundle();
            extras.putString("0", store.getAccountInfo().deviceId);
            extras.putString("1", login.id);
            extras.putString("2", login.token);
            extras.putString("11", login.extAccessToken);
            extras.putInt("5", login.loginType);
            extras.putString("6", login.displayUsername);
            // Key "3" is added only when the server returned a bound user id.
            if (login.bindUserId != null) {
                extras.putString("3", login.bindUserId);
            }
            activity.setResult(0, new Intent().putExtras(extras));
            activity.finish();
        }
    }
}
