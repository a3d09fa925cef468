/*
 * Runs a QQ sign-in through the Tencent SDK and uses its answer to log in to a game account.
 * onCreate needs a session token extra and finishes at once without it. The first onStop after
 * that calls startQqLogin, and the SDK answers through qqListener. A parsed token starts
 * LoginTask, which stores a device registration if needed, logs in with the QQ access token and
 * open id, and saves the account in the background. Back on the UI thread it loads that account
 * and returns its details to the caller. Failures show a retry-or-cancel alert, and a QQ error or
 * cancel finishes with result code 4.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.netease.mpay.auth.AuthTokenHelper;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

public class QqLoginPresenter extends BasePage {

    // QQ's answers to the login (IUiListener's onCancel() cannot stand beside BasePage's)
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            QqLoginPresenter.this.onComplete(response);
        }

        @Override
        public void onError(UiError uiError) {
            QqLoginPresenter.this.onError(uiError);
        }

        @Override
        public void onCancel() {
            QqLoginPresenter.this.onCancel();
        }
    };
    private Resources resources;
    /**
     * Required extra from the launching intent; ServerApi and LocalStore in LoginTask are both
     * keyed by it.
     */
    private String sessionToken;
    private RouteInfo loginInfo;
    private Tencent tencent;
    /**
     * Cleared in onCreate and set by the first onStop, so the QQ login starts once per created
     * presenter.
     */
    private boolean loginStarted;

    public QqLoginPresenter(FragmentActivity activity) {
        super(activity);
    }

    private void showLoginError(String errorMessage) {
        AlertHelper alertHelper = new AlertHelper(activity);
        alertHelper.showAlert(errorMessage, activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh),
                new QqRetryClickListener(this),
                activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel),
                new QqCancelClickListener(this), false);
    }

    void startQqLogin() {
        // tencent is assigned only here, and this runs before the QQ screen can send a result, so
        // onActivityResult can rely on it for the matching codes.
        tencent = Tencent.createInstance(AuthTokenHelper.getToken(), activity.getApplicationContext());
        tencent.login(activity, AuthTokenHelper.NONE, qqListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // result delivered by the QQ authorization screen
        if (requestCode == 10100 &&
                resultCode == 10101) {
            tencent.handleLoginData(intent, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Sets the login theme again when state is restored, the same theme onCreate applies.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    //QQ授权登录回调的方法
    void onError(UiError uiError) {
        // Any QQ error, whatever its content, closes with result code 4, the same code onCancel
        // uses.
        activity.setResult(4);
        activity.finish();
    }

    void onComplete(Object response) {
        Logger.log(StringDecoder.decode(""));
        // A null from parseToken means the answer could not be used, so the user gets the
        // retry/cancel alert instead of a server login.
        AuthTokenHelper.TokenInfo token = AuthTokenHelper.parseToken(response);
        if(token == null) {
            showLoginError(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_oauth_qq_login_failed));
        } else {
            loginWith(token);
        }
    }

    /** The game login with the other app's answer; the account is stored for the next login. */
    ServerApi.AccountInfo loginWithAnswer(ServerApi api, LocalStore ls, String udid, AuthTokenHelper.TokenInfo oauthData) {
        // udid is the stored device label from LoginTask. The account returned by the server is
        // saved in LocalStore together with the QQ access token, open id and expiry before it is
        // returned.
        ServerApi.AccountInfo account = api.loginByQq(udid, oauthData.accessToken, oauthData.openId);
        ls.addSmsEntry(account.userId, account.displayName,
                account.token, account.extra, oauthData.accessToken, oauthData.openId, oauthData.expireTime, true, true, true);
        return account;
    }

    /**
     * Passed to AccountSwitcher and put in the result extras so the caller can see which kind of
     * login produced the account.
     */
    int loginType() {
        return 10;
    }

    /** Logs in to the game with what the other app answered. */
    final void loginWith(AuthTokenHelper.TokenInfo answer) {
        new LoginTask(answer).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created from here on use it.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        sessionToken = intent.getStringExtra(StringDecoder.decode(""));
        // With no session token nothing can be keyed, so the activity ends with result 0 and no
        // data intent.
        if (sessionToken == null) {
            activity.setResult(0);
            activity.finish();
            return;
        }
        loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if (loginInfo == null) {
            // A missing route falls back to a default RouteInfo, so the orientation code below is
            // always read from an object.
            loginInfo = new RouteInfo();
        }
        PayHelper.setOrientation(activity, loginInfo.code);
        loginStarted = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The QQ login starts from the first onStop rather than from onCreate, and the flag stops
        // later onStop calls from starting it again.
        if(!loginStarted){
            loginStarted = true;
            startQqLogin();
        }
    }

    @Override
    public boolean onCancel() {
        // Ends with result code 4 and returns true so the cancel counts as handled.
        activity.setResult(4);
        activity.finish();
        return true;
    }

    /**
     * Shows a progress dialog and collects screen and version data on the UI thread, logs in on a
     * background thread, then reports or finishes on the UI thread. Fields set in onPreExecute are
     * read in doInBackground.
     */
    private class LoginTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        private ProgressDialog progressDialog;
        private int versionCode;
        private String screenSize;
        private AuthTokenHelper.TokenInfo oauthData;
        private LocalStore.EncryptedBlob loginResult;

        public LoginTask(AuthTokenHelper.TokenInfo oauthData2) {
            super();
            this.oauthData = oauthData2;
        }

        private ResultHolder.Result performLogin() {
            ServerApi api = new ServerApi(activity, sessionToken);
            LocalStore ls = new LocalStore(activity, sessionToken);
            loginResult = ls.getEncryptedBlob();
            // A blob with no data or no label counts as no registration: the device is registered
            // with the server and the blob is read back, so loginResult.label is set before
            // loginWithAnswer uses it.
            if (loginResult == null || loginResult.data == null ||
                    loginResult.label == null) {
                // The IMEI stays an empty string when there is no TelephonyManager or no device
                // id.
                String iMEI = "";
                final TelephonyManager tm = (TelephonyManager)
                        activity.getSystemService(StringDecoder.decode(""));
                if (tm != null &&
                        tm.getDeviceId() != null) {
                    iMEI = tm.getDeviceId();
                }
                ServerApi.DeviceInfo data = api.registerDevice(
                        versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)),
                        Build.MODEL, Build.VERSION.SDK_INT, screenSize, iMEI);
                ls.saveEncryptedBlob(data.deviceId, data.key, data.ursDeviceId, iMEI);
                loginResult = ls.getEncryptedBlob();
            } else if (loginResult.source == null) {
                String iMEI = "";
                TelephonyManager tm = (TelephonyManager)
                        activity.getSystemService(StringDecoder.decode(""));
                if (tm != null &&
                        tm.getDeviceId() != null) {
                    iMEI = tm.getDeviceId();
                }
                ls.saveEncryptedBlob(loginResult.label, loginResult.data,
                        loginResult.hint, iMEI);
            }
            // The stored label serves as the udid for the QQ login. The AccountInfo becomes the
            // result data that onLoginFinished casts back.
            return new ResultHolder.Result().setData(loginWithAnswer(api, ls, loginResult.label, oauthData));
        }

        protected ResultHolder.Result runLogin(Void... data) {
            ResultHolder.Result ret;
            try {
                ret = performLogin();
            } catch (ServerApi.ServerException e) {
                Logger.log(e);
                ret = new ResultHolder.Result().setError(e.getReason());
            }
            return ret;
        }

        protected void onLoginFinished(ResultHolder.Result ret) {
            // The dialog from onPreExecute is dismissed first, on success and on failure.
            progressDialog.dismiss();
            if (!ret.success) {
                showLoginError(ret.error);
            } else {
                ServerApi.AccountInfo account = (ServerApi.AccountInfo) ret.data;
                // Makes the new account current with the session token, user id, device label and
                // account token, before the result is handed back.
                new AccountSwitcher(activity, sessionToken, account.displayName, loginType())
                        .loadAccount(sessionToken, account.userId,
                                loginResult.label, account.token);
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString(StringDecoder.decode(""), loginResult.label);
                extras.putString(StringDecoder.decode(""), account.userId);
                extras.putString(StringDecoder.decode(""), account.token);
                extras.putInt(StringDecoder.decode(""), loginType());
                // The extra field is put in only when the server returned one, so the caller may
                // find that key missing.
                if (account.extra != null) {
                    extras.putString(StringDecoder.decode(""), account.extra);
                }
                extras.putString(StringDecoder.decode(""), account.displayName);
                intent.putExtras(extras);
                // Success also uses result code 0, the code for a missing token. Here it comes
                // with the extras intent.
                activity.setResult(0, intent);
                activity.finish();
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            return runLogin(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result ret) {
            onLoginFinished(ret);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(activity,
                    ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress),
                    false);
            progressDialog.show();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(StringDecoder.decode("")))
                    .getDefaultDisplay().getMetrics(displayMetrics);
            // Always writes the shorter side first, so the value is the same in both orientations:
            // 1080×1920 in portrait and 1920×1080 in landscape both give "1080", a decoded
            // separator, then "1920".
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                screenSize = String.valueOf(displayMetrics.widthPixels) + StringDecoder.decode("") +
                        String.valueOf(displayMetrics.heightPixels);
            } else {
                screenSize = String.valueOf(displayMetrics.heightPixels) + StringDecoder.decode("") +
                        String.valueOf(displayMetrics.widthPixels);
            }
            PackageManager pm = activity.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // -1 is sent to registerDevice when the app's own package info cannot be read.
                versionCode = -1;
            }
        }
    }



}
