/*
 * AsyncTask that exchanges a device token for a login token for one account. onPreExecute creates
 * the LoginApiClient and reads the cached AccountStore record on the UI thread. The background
 * step registers the device when that record is incomplete, then calls exchangeToken.
 * onPostExecute reports through ExchangeTokenCallback and stores the account for two login types.
 * cachedState is shared between the background and result steps, and only
 * LoginApiClient.ApiException is turned into an error result.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.netease.mpay.app.widget.BitmapUtils;

class ExchangeTokenTask extends AsyncTask<Void, Void, ResultHolder.Result> {
    final MpayApi mpayApi;
    final AccountStore helper;
    final String gameId;
    final String account;
    final String deviceToken;
    final ExchangeTokenCallback callback;
    LoginApiClient apiClient;
    /**
     * Must hold deviceId and udid by the time onExchangeResult builds the User;
     * exchangeInBackground re-reads it after registering.
     */
    AccountStore.AccountInfo cachedState;

    ExchangeTokenTask(MpayApi mpayApi, AccountStore helper, String gameId, String account,
                      String deviceToken, ExchangeTokenCallback callback) {
        this.mpayApi = mpayApi;
        this.helper = helper;
        this.gameId = gameId;
        this.account = account;
        this.deviceToken = deviceToken;
        this.callback = callback;
    }

    /**
     * Runs on the worker thread and relies on onPreExecute having set apiClient and cachedState.
     */
    protected ResultHolder.Result exchangeInBackground(Void... params) {
        ResultHolder.Result result;
        try {
            // Register the device first when no complete device record is stored.
            if (cachedState == null || TextUtils.isEmpty(cachedState.deviceId)
                    || TextUtils.isEmpty(cachedState.udid) || cachedState.key == null) {
                String deviceIdentifier = DeviceInfo.getUniqueId(mpayApi.activity);
                int appVersion;
                try {
                    appVersion = mpayApi.activity.getPackageManager().getPackageInfo(
                            mpayApi.activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // Missing package info is reported as version -1 instead of aborting.
                    appVersion = -1;
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) mpayApi.activity.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                String res;
                // The shorter side comes first, so a 1920 by 1080 landscape display reports
                // "1080x1920".
                if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                    res = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
                } else {
                    res = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
                }
                LoginApiClient.DeviceRegistration registration = apiClient.registerDevice(
                        appVersion, BitmapUtils.encode(DeviceInfo.getDeviceKey(mpayApi.activity)),
                        Build.MODEL, Build.VERSION.SDK_INT, res, deviceIdentifier);
                // The new record is saved and then re-read, so the exchange below sends exactly
                // what the store holds.
                helper.saveDevice(registration.deviceId, registration.deviceKey, registration.ursDeviceId,
                        deviceIdentifier);
                cachedState = helper.getAccountInfo();
            }
            LoginApiClient.TokenExchangeResult exchangeResult = apiClient.exchangeToken(
                    cachedState.deviceId, cachedState.udid,
                    BitmapUtils.encode(cachedState.key), this.gameId, account, this.deviceToken);
            result = new ResultHolder.Result().setData(exchangeResult);
        } catch (LoginApiClient.ApiException e) {
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return result;
    }

    /**
     * On success the User combines the cached device id and udid with the exchange data;
     * onSuccessed runs before the store is updated.
     */
    protected void onExchangeResult(ResultHolder.Result result) {
        if (result.success) {
            LoginApiClient.TokenExchangeResult data = (LoginApiClient.TokenExchangeResult) result.data;
            User user = new User(cachedState.deviceId, cachedState.udid, data.id, data.token,
                    data.extAccessToken, data.loginType, data.bindUserId);
            callback.onSuccessed(user);
            // Only login types 1 and 7 are saved: type 1 stores displayUsername in the name slot,
            // type 7 stores account there and displayUsername in a later slot. Other types are
            // reported but not stored.
            if (data.loginType == 1) {
                helper.saveAccount(data.id, data.displayUsername,
                        data.token, data.extAccessToken, data.loginType,
                        data.bindUserId, null, null, true,
                        true);
            } else if (data.loginType == 7) {
                helper.saveAccount(data.id, data.account,
                        data.token, data.extAccessToken, data.loginType,
                        data.bindUserId, data.displayUsername, null, true,
                        true);
            }
        } else {
            callback.onFailed(result.error);
        }
    }

    @Override
    protected ResultHolder.Result doInBackground(Void[] params) {
        return exchangeInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        onExchangeResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so apiClient and cachedState are ready for
        // exchangeInBackground.
        this.apiClient = new LoginApiClient(mpayApi.activity, mpayApi.gameId);
        this.cachedState = helper.getAccountInfo();
    }
}
