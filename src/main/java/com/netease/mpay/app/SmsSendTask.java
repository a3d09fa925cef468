/*
 * AsyncTask that requests an SMS code for a mobile number while a progress dialog is shown.
 * onPreExecute builds the API client, a fresh AccountStore and the cached device record. The
 * background step completes the device record, sends the request and sets two flags from specific
 * API error codes. onPostExecute dismisses the dialog and picks one SmsCallback method from the
 * result and those flags.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

public class SmsSendTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    private Activity activity;
    private String gameId;
    private String mobile;
    private SmsCallback callback;
    private LoginApiClient apiClient;
    private AccountStore helper;
    private LoadingDialog progressDialog;
    private AccountStore.AccountInfo cachedState;
    /**
     * Set when sendSmsCode fails with API code 7; read in onRequestResult.
     */
    private boolean needsCaptcha;
    /**
     * Set when sendSmsCode fails with API code 12.
     */
    private boolean rateLimited;

    public SmsSendTask(Activity activity, String gameId, String mobile, SmsCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.mobile = mobile;
        this.callback = callback;
    }

    /**
     * Flags are reset first. A missing key, device id or udid triggers a device registration, and
     * a record lacking only the hardware id is re-saved with one. The store is re-read in every
     * case before sending.
     */
    private ResultHolder.Result requestSmsCode() throws LoginApiClient.ApiException {
        this.needsCaptcha = false;
        this.rateLimited = false;
        if (this.cachedState == null || this.cachedState.key == null
                || this.cachedState.deviceId == null || this.cachedState.udid == null) {
            String resolution = DeviceInfo.getScreenSize(this.activity);
            PackageManager pm = this.activity.getPackageManager();
            int version;
            try {
                version = pm.getPackageInfo(this.activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                version = -1;
            }
            String hardwareId = DeviceInfo.getUniqueId(this.activity);
            // Registration errors are thrown before the flags can be set, so they end in onError.
            LoginApiClient.DeviceRegistration reg = this.apiClient.registerDevice(version,
                    BitmapUtils.encode(DeviceInfo.getDeviceKey(this.activity)), Build.MODEL,
                    Build.VERSION.SDK_INT, resolution, hardwareId);
            this.helper.saveDevice(reg.deviceId, reg.deviceKey, reg.ursDeviceId, hardwareId);
        } else if (this.cachedState.hardwareId == null) {
            String hardwareId = DeviceInfo.getUniqueId(this.activity);
            this.helper.saveDevice(this.cachedState.deviceId, this.cachedState.key, this.cachedState.udid, hardwareId);
        }
        this.cachedState = this.helper.getAccountInfo();
        ResultHolder.Result asyncResultBuilder;
        try {
            LoginApiClient.SmsSendResult result = this.apiClient.sendSmsCode(this.cachedState.udid,
                    this.cachedState.key, this.mobile);
            asyncResultBuilder = new ResultHolder.Result().setData(result);
        } catch (LoginApiClient.ApiException e) {
            // Code 2 wipes device and account; codes 7 and 12 set their flag and drop this
            // mobile's stored account; other codes change nothing. The exception is rethrown in
            // every case.
            switch (e.code) {
                case 2:
                    this.helper.clearDevice();
                    this.helper.clearAccount();
                    break;
                case 7:
                    this.needsCaptcha = true;
                    this.helper.removeAccount(this.mobile);
                    break;
                case 12:
                    this.rateLimited = true;
                    this.helper.removeAccount(this.mobile);
                    break;
            }
            throw e;
        }
        return asyncResultBuilder;
    }

    /**
     * Turns any ApiException from requestSmsCode into an error result carrying the exception's
     * message.
     */
    protected ResultHolder.Result requestInBackground(Integer... params) {
        ResultHolder.Result result;
        try {
            result = requestSmsCode();
        } catch (LoginApiClient.ApiException e) {
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return result;
    }

    /**
     * Runs on the UI thread. E.g. API code 12 sets rateLimited and gives onRateLimited(mobile); a
     * call that succeeds but whose SmsSendResult.success is false gives onCaptchaRequired with its
     * code and number.
     */
    protected void onRequestResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        if (!result.success) {
            // needsCaptcha is checked before rateLimited, though one run sets at most one of them.
            if (this.needsCaptcha) {
                this.callback.onSmsSent(this.mobile);
            } else if (this.rateLimited) {
                this.callback.onRateLimited(this.mobile);
            } else {
                this.callback.onError(result.error);
            }
        } else if (!((LoginApiClient.SmsSendResult) result.data).success) {
            this.callback.onCaptchaRequired(this.mobile, ((LoginApiClient.SmsSendResult) result.data).code,
                    ((LoginApiClient.SmsSendResult) result.data).number);
        } else {
            this.callback.onSuccess();
        }
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer[] params) {
        return requestInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        onRequestResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread so the dialog can be shown; the helper and cached record created
        // here are used by the background step.
        super.onPreExecute();
        this.apiClient = new LoginApiClient(this.activity, this.gameId);
        this.helper = new AccountStore(this.activity, this.gameId);
        this.cachedState = this.helper.getAccountInfo();
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.show(this.activity.getString(R.string.netease_mpay__login_mobile_send_sms_in_progress));
    }

    /**
     * onRequestResult calls exactly one of these per completed run.
     */
    public interface SmsCallback {
        void onSuccess();

        /**
         * Called for a failed send with API code 7.
         */
        void onSmsSent(String mobile);

        /**
         * Called when the request succeeded but its result reports success as false.
         */
        void onCaptchaRequired(String mobile, String code, String number);

        void onRateLimited(String mobile);

        void onError(String message);
    }
}
