/*
 * Logs a user in with a mobile number and SMS code on a background thread, through the Android
 * AsyncTask steps. onPreExecute builds the API client and account store on the UI thread, loads
 * the stored session and shows the loading dialog. doInBackground runs performLogin through
 * doLogin, and onPostExecute dismisses the dialog and reports to the LoginCallback. performLogin
 * registers the device when needed, makes two server logins and saves the result in the account
 * store. The flags reauthRequired and accountLocked, set in the background, choose which failure
 * callback runs.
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

import java.util.Date;

public class SmsLoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {

    /**
     * On an error one of the three failure methods runs, and onLoginSuccess runs only after a full
     * login; a captcha or bind stop calls none of them.
     */
    public interface LoginCallback {
        void onLoginError(String message);

        void onAccountInvalid(String username);

        void onAccountLocked(String username);

        void onLoginSuccess(String displayUsername, String deviceId, String ursDeviceId, String sessionToken, String extAccessToken);
    }

    /**
     * Data of a successful result: loginState for a finished login, or requiresCaptcha or
     * requiresBind with loginState left null when the second login stopped at code 10 or 11.
     */
    public class LoginResult {
        public String ticket;
        public String userId;
        public LoginApiClient.UserLoginInfo loginState;
        public boolean requiresCaptcha;
        public boolean requiresBind;
    }

    private LoginApiClient loginApi;
    private AccountStore accountStore;
    private String gameId, username, password;
    private AccountStore.AccountInfo session;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private LoginCallback callback;
    private boolean autoLogin;
    private boolean reauthRequired;
    private boolean accountLocked;

    public SmsLoginTask(Activity activity, String gameId, String username, String password, LoginCallback callback) {
        this(activity, gameId, username, password, false, callback);
    }

    public SmsLoginTask(Activity activity, String gameId, String username, String password, boolean autoLogin, LoginCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.username = username;
        this.password = password;

        this.callback = callback;
        this.autoLogin = autoLogin;
    }

    private ResultHolder.Result performLogin() throws LoginApiClient.ApiException {
        // Cleared on each run so that a flag left from an earlier attempt cannot choose the wrong
        // failure callback.
        reauthRequired = false;
        accountLocked = false;
        String uniqueId;
        // The device is registered with the server when key, deviceId or udid is missing from the
        // stored session; the version code falls back to -1 when the package lookup fails.
        if (session == null || session.key == null || session.deviceId == null || session.udid == null) {
            PackageManager pm = activity.getPackageManager();
            int verCode;
            try {
                verCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                verCode = -1;
            }
            uniqueId = DeviceInfo.getUniqueId(activity);

            LoginApiClient.DeviceRegistration registration = loginApi.registerDevice(verCode, BitmapUtils.encode(DeviceInfo.getDeviceKey(activity)),
                    Build.MODEL, Build.VERSION.SDK_INT, DeviceInfo.getScreenSize(activity), uniqueId);
            accountStore.saveDevice(registration.deviceId, registration.deviceKey, registration.ursDeviceId, uniqueId);
        } else if (session.hardwareId == null) {
            uniqueId = DeviceInfo.getUniqueId(activity);
            accountStore.saveDevice(session.deviceId, session.key, session.udid, uniqueId);
        }

        // Reloaded so that the logins below use the ids just saved; the code below reads
        // session.udid without a null check.
        session = accountStore.getAccountInfo();

        LoginApiClient.MobileLoginResult mobileLogin;
        try {
            mobileLogin = loginApi.loginBySms(session.udid, session.key, username, password);
        } catch (LoginApiClient.ApiException e) {
            // Code 2 wipes the stored device and every account. Codes 7 and 12 drop only this
            // account and set the flag that onLoginResult turns into onAccountInvalid or
            // onAccountLocked. Every code, including unlisted ones, is rethrown.
            switch (e.code) {
                case 2:
                    accountStore.clearDevice();
                    accountStore.clearAccounts();
                    break;

                case 7:
                    accountStore.removeAccount(username);
                    reauthRequired = true;
                    break;

                case 12:
                    accountStore.removeAccount(username);
                    accountLocked = true;
                    break;
            }
            throw e;
        }

        // The ticket is the ssn of the SMS login, which also keys the stored account record looked
        // up below.
        LoginResult result = new LoginResult();
        result.ticket = mobileLogin.ssn;
        LoginApiClient.UserLoginInfo userInfo;
        try {
            userInfo = loginApi.loginByUrsMobile(session.udid, mobileLogin.ssn, mobileLogin.token);
        } catch (LoginApiClient.ApiException e) {
            // The inner throw e lands in the catch below, so the original error and any error
            // raised by getSecurityStatus are both sorted by e2's code.
            try {
                switch (e.code) {
                    // Code 11 first fetches the account's ydAccount into userId and then falls
                    // into code 10, which stores the pending login (username, ydAccount, ssn,
                    // token).
                    case 11:
                        result.userId = loginApi.getSecurityStatus(session.udid, session.key, mobileLogin.token, username).ydAccount;
                        // falls through: the pending login is kept for both codes
                    case 10:
                        accountStore.save(username, mobileLogin.ydAccount, mobileLogin.ssn, mobileLogin.token);
                        break;
                }
                throw e;
            } catch (LoginApiClient.ApiException e2) {
                switch (e2.code) {
                    case 2:
                        accountStore.clearDevice();
                        accountStore.clearAccounts();
                        break;

                    case 7:
                        accountStore.removeAccount(username);
                        reauthRequired = true;
                        break;

                    // Codes 10 and 11 end as a success result whose loginState is null.
                    case 10:
                        result.requiresCaptcha = true;
                        return new ResultHolder.Result().setData(result);

                    case 11:
                        result.requiresBind = true;
                        return new ResultHolder.Result().setData(result);

                    case 12:
                        accountStore.removeAccount(username);
                        accountLocked = true;
                        break;
                }
                throw e2;
            }
        }

        // Only code 2 from this lookup clears the device and the accounts; any error here still
        // fails the login.
        if (userInfo.needsEmail()) {
            try {
                result.userId = loginApi.getSecurityStatus(session.udid, session.key, mobileLogin.token, username).ydAccount;
            } catch (LoginApiClient.ApiException e) {
                if (2 == e.code) {
                    accountStore.clearDevice();
                    accountStore.clearAccounts();
                }
                throw e;
            }
        }

        // An existing record for this ssn keeps its pinned, remark and hidden values; a new record
        // gets false, null and false.
        AccountStore.AccountRecord account = accountStore.findAccount(mobileLogin.ssn);
        // The next verification time is now plus nextVerify seconds; for example, nextVerify 3600
        // gives now + 3,600,000 ms.
        accountStore.saveLogin(
                userInfo.id, userInfo.token, userInfo.extAccessToken, username, mobileLogin.ydAccount, mobileLogin.ssn, mobileLogin.token,
                account != null ? account.pinned : false,
                account != null ? account.remark : null,
                account != null ? account.hidden : false,
                new Date().getTime() + userInfo.verifyStatus.nextVerify * 1000L, true, true, true);
        // This runs after saveLogin, whose arguments do not include needEmail or needPasswd, so
        // only the returned loginState carries the values set here.
        if (autoLogin && !userInfo.needsEmail() && !userInfo.needsPasswd()) {
            userInfo.verifyStatus.needEmail = 1;
            userInfo.verifyStatus.needPasswd = 1;
        }
        result.loginState = userInfo;
        return new ResultHolder.Result().setData(result);
    }

    /**
     * Turns an ApiException into an error result that carries its message; other exceptions are
     * not caught here.
     */
    protected ResultHolder.Result doLogin(Integer... params) {
        ResultHolder.Result ret;
        try {
            ret = performLogin();
        } catch (LoginApiClient.ApiException e) {
            ret = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return ret;
    }

    /**
     * reauthRequired is checked before accountLocked; when neither is set, the server's message
     * goes to onLoginError.
     */
    protected void onLoginResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        loadingDialog.dismiss();

        if (!result.success) {
            if (reauthRequired) {
                callback.onAccountInvalid(username);
            } else if (accountLocked) {
                callback.onAccountLocked(username);
            } else {
                callback.onLoginError(result.error);
            }
            return;
        }
        LoginResult r = (LoginResult)result.data;
        // A captcha or bind result has no loginState and ends here without any callback.
        if (r.loginState == null) {
            return;
        }

        // deviceId comes from the session reloaded in performLogin, so a device registered during
        // this run is the one reported.
        callback.onLoginSuccess(r.loginState.displayUsername, session.deviceId,
                                r.loginState.id, r.loginState.token, r.loginState.extAccessToken);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        return doLogin(params);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        onLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread before doInBackground starts; performLogin depends on loginApi,
        // accountStore and session being set here.
        loginApi = new LoginApiClient(activity, gameId);
        accountStore = new AccountStore(activity, gameId);
        session = accountStore.getAccountInfo();

        // LoadingDialog is not cancelable, so it stays on screen until onLoginResult dismisses it.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.netease_mpay__login_login_in_progress));
        loadingDialog.show();
    }
}
