/*
 * Logs in a stored account on a background thread and reports the outcome to a LoginTaskCallback
 * on the UI thread. doInBackground runs doLogin, which first posts the token login. It then reuses
 * the saved token while its expiry time is still ahead, refreshes the verify status once that time
 * has passed, or performs a fresh mobile login when no valid token is stored, saving the new
 * expiry each time. API error codes set the clearSession, needReauth, needBindCheck and
 * needRealName flags and become an error result. handleResult, reached through onPostExecute,
 * reads those flags to pick the callback, while the optional loading dialog is shown in
 * onPreExecute and dismissed in handleResult.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.util.Date;

import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

public class LoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    private LoadingDialog progressDialog;
    private Context context;
    private LoginApiClient loginService;
    private byte[] encryptedData;
    private String uid;
    private String sessionKey;
    private String account;
    /**
     * These four flags are written by doLogin on the worker thread and read by handleResult
     * afterwards; AsyncTask runs onPostExecute only after doInBackground returns, so handleResult
     * sees their final values.
     */
    private boolean needBindCheck;
    private boolean needReauth;
    private boolean needRealName;
    private boolean clearSession;
    private boolean showProgress;
    private LoginTaskCallback callback;
    private String extra;
    private Resources resources;
    private AccountStore accountStore;

    public LoginTask(Context context, String productId, byte[] encryptedData,
                     String uid, String sessionKey, String account, String extra,
                     boolean showProgress,
                     LoginTaskCallback callback) {
        this.context = context;
        // The store and the API client are built from the same productId, so lookups and saves act
        // on the same product's accounts as the network calls.
        this.accountStore = new AccountStore(context, productId);
        this.resources = context.getResources();
        this.encryptedData = encryptedData;
        this.uid = uid;
        this.sessionKey = sessionKey;
        this.account = account;
        this.extra = extra;
        this.showProgress = showProgress;
        this.callback = callback;
        this.loginService = new LoginApiClient(context, productId);
    }

    /**
     * Returns an error Result without any network call when an input is null or no stored record
     * matches account; otherwise it may throw ApiException after updating the store and the flags.
     */
    private ResultHolder.Result doLogin() throws  LoginApiClient.ApiException{
        clearSession = false;
        needReauth = false;
        needBindCheck = false;
        needRealName = false;
        AccountStore.AccountRecord accountInfo = accountStore.findAccount(account);
        if (encryptedData == null
                || uid == null
                || sessionKey == null
                || account == null
                || accountInfo == null) {
            return new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        }
        try {
            LoginApiClient.MobileLoginResult loginData = loginService.loginByToken(uid, encryptedData, sessionKey, extra);
            accountInfo.ydAccount = loginData.ydAccount;
        }
        catch(LoginApiClient.ApiException ex) {
            // Code 2 clears the device data and all accounts, then falls through into code 4 and
            // so also sets clearSession; every code, listed or not, is rethrown to
            // runInBackground.
            switch(ex.code) {
                case 2:
                    accountStore.clearDevice();
                    accountStore.clearAccounts();
                case 4:
                    clearSession = true;
                    break;
                case 7:
                    accountStore.markInvalid(account);
                    needReauth = true;
                    break;
                case 8:
                    needRealName = true;
                    break;
                case 12:
                    accountStore.markInvalid(account);
                    needBindCheck = true;
                    break;
            }
            throw ex;
        }

        LoginTaskResult result = new LoginTaskResult();
        // Fast path: a valid token whose expireTime (epoch milliseconds, compared with new
        // Date().getTime()) is still ahead is saved back unchanged and returned with loginInfo
        // left null, so handleResult goes to onSuccess.
        if (accountInfo.token != null && accountInfo.tokenValid
                && accountInfo.expireTime > (new Date()).getTime()) {
            accountStore.saveLogin(accountInfo.userId, accountInfo.token, accountInfo.extAccessToken, accountInfo.accountName,
                    accountInfo.ydAccount, accountInfo.ssn, accountInfo.ursToken, accountInfo.pinned, accountInfo.remark, accountInfo.hidden,
                    accountInfo.expireTime,
                    true, true, true);
            return new ResultHolder.Result().setData(result);
        }

        try {
            if (accountInfo.token != null && accountInfo.tokenValid) {
                // Expired token: the server's verify status is fetched and the new expiry is now
                // plus nextVerify seconds, e.g. nextVerify 600 gives now + 600000 ms.
                if (accountInfo.expireTime <= (new Date()).getTime()) {
                    LoginApiClient.VerifyStatus loginInfo = loginService.getVerifyStatus(accountInfo.userId, accountInfo.token);

                    accountStore.saveLogin(accountInfo.userId, accountInfo.token, accountInfo.extAccessToken, accountInfo.accountName,
                                accountInfo.ydAccount, accountInfo.ssn, accountInfo.ursToken, accountInfo.pinned, accountInfo.remark, accountInfo.hidden,
                            (new Date()).getTime() + loginInfo.nextVerify * 1000L,
                            true, true, true);
                    result.loginInfo = loginInfo;
                }
            } else {
                // No usable stored token: a full login returns a fresh id and token that replace
                // the stored ones, while the other record fields are kept.
                LoginApiClient.UserLoginInfo loginInfo = loginService.loginByUrsMobile(uid, account, sessionKey);
                accountStore.saveLogin(loginInfo.id, loginInfo.token, loginInfo.extAccessToken, accountInfo.accountName, accountInfo.ydAccount, accountInfo.ssn,
                        accountInfo.ursToken, accountInfo.pinned, accountInfo.remark, accountInfo.hidden,
                        (new Date()).getTime() + loginInfo.verifyStatus.nextVerify * 1000L,
                        true, true, true);
                result.loginInfo = loginInfo.verifyStatus;
            }
            // When the verify status asks for email, the address from the security status call is
            // put in result.message.
            if (result.loginInfo.needsEmail()) {
                result.message = loginService.getSecurityStatus(uid, encryptedData, sessionKey, extra).email;
            }
        }
        catch(LoginApiClient.ApiException ex) {
                // The first switch does store updates, then rethrows so the catch below runs a
                // second switch on the same code; if getSecurityStatus in case 11 throws its own
                // ApiException, that exception's code drives the second switch instead.
                try {
                    switch (ex.code) {
                        case 8:
                        case 10:
                            accountStore.markInvalid(account);
                            break;
                        case 11:
                            result.message = loginService.getSecurityStatus(uid, encryptedData, sessionKey, extra).email;
                            accountStore.markInvalid(account);
                            break;
                    }
                    throw ex;
                } catch (LoginApiClient.ApiException ex1) {
                    switch (ex1.code) {
                        case 2:
                            accountStore.clearDevice();
                            accountStore.clearAccounts();
                            break;
                        case 7:
                            accountStore.markInvalid(account);
                            needReauth = true;
                            break;
                        case 8:
                            needRealName = true;
                            break;

                        // Codes 10 and 11 are not errors to the caller: they return a successful
                        // Result whose data carries blocked or needVerify, while every other code
                        // is rethrown.
                        case 10:
                            result.blocked = true;
                            return new ResultHolder.Result().setData(result);
                        case 11:
                            result.needVerify = true;
                            return new ResultHolder.Result().setData(result);
                        case 12:
                            accountStore.markInvalid(account);
                            needBindCheck = true;
                            break;
                    }
                    throw ex1;
                }
        }
        return new ResultHolder.Result().setData(result);
    }
    
    /**
     * Payload of a successful Result; loginInfo stays null on the fast path, and message holds an
     * email address only when one was fetched.
     */
    public class LoginTaskResult {
        public String message;
        public LoginApiClient.VerifyStatus loginInfo;
        public boolean blocked = false;
        public boolean needVerify = false;
    }

    /**
     * Turns any ApiException from doLogin into an error Result carrying its message, so
     * onPostExecute always receives a Result.
     */
    protected ResultHolder.Result runInBackground(Integer... params) {
        try {
            return doLogin();
        } catch (LoginApiClient.ApiException ex) {
            return new ResultHolder.Result().setError(ex.getErrorMessage());
        }
    }

    /**
     * The dialog is dismissed only when showProgress is set, matching onPreExecute, which creates
     * it only then. On failure the flags are checked in fixed priority (needReauth, needBindCheck,
     * needRealName, else a plain message), so only the first set one fires; clearSession is acted
     * on in addition.
     */
    protected void handleResult(ResultHolder.Result result) {
        if (showProgress) {
            progressDialog.dismiss();
        }
        super.onPostExecute(result);
        if (!result.success) {
            if (clearSession) {
                accountStore.removeAccount(extra);
            }
            if (needReauth) {
                callback.onLoginError(extra);
            } else if (needBindCheck) {
                callback.onReauth(extra);
            } else if (needRealName) {
                callback.onAccountRedirect(extra, account, -1, 0, 0, null);
            } else {
                callback.onMessage(result.error);
            }
        } else {
            // On success, a needSms value of -1 sends the user to onAccountRedirect; otherwise the
            // record is re-read from the store so onSuccess gets the values saveLogin just wrote.
            if (((LoginTaskResult)result.data).loginInfo != null && ((LoginTaskResult)result.data).loginInfo.needSms == -1) {
                callback.onAccountRedirect(extra, account, -1, 0, 0,null);
            } else {
                callback.onSuccess(accountStore.findAccount(account));
            }
        }
    }

    public interface LoginTaskCallback {
        public void onSuccess(AccountStore.AccountRecord accountInfo);

        public void onLoginError(String extra);

        public void onAccountRedirect(String extra, String account, int state, int urs_state, int bind_state,String bindUserId);

        public void onReauth(String extra);

        public void onMessage(String message);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... fixMe) {
        return runInBackground(fixMe);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage(R.string.netease_mpay__login_login_in_progress);
            progressDialog.show();
        }
    }
}
