/*
 * Runs a Weibo single-sign-on login for one named account and exchanges the resulting Weibo token
 * for an account login on the server. onCreate reads the account name, app id, route info and two
 * client strings from the launching intent. It then builds an SsoHandler and starts authorization
 * with loginListener, and onActivityResult passes the SDK's activity result back to that handler.
 * LoginTask works off the main thread: it makes sure a device registration exists in LocalStore,
 * then logs in with the uid and token held in credentials. On success it saves the account, logs
 * out an older stored session through ReportTask, and finishes the host with a result bundle.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import text.codec.StringDecoder;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;

/**
 * Lives inside a host FragmentActivity, which is passed to the constructor, and reaches it through
 * the activity field inherited from BasePage.
 */
public class AccountLoginActivity extends BasePage {

    /**
     * Required. onCreate finishes at once when the intent lacks it; it also keys both LocalStore
     * and ServerApi.
     */
    private String accountName;
    private String appId;
    private ServerApi serverApi;
    /**
     * Weibo token read by LoginTask, which fails at once while this is still null; it is
     * package-visible and is not assigned in this class.
     */
    Oauth2AccessToken credentials;
    private LocalStore accountStore;
    private RouteInfo loginInfo;
    /**
     * Stays null when onCreate finishes early, which is why onActivityResult checks it before
     * forwarding.
     */
    SsoHandler resultHandler;
    private String clientId;
    private String clientSecret;
    private AuthInfo loginParams;

    /**
     * The SSO flow returns through the host activity's result, so every result is forwarded to the
     * handler so it can complete the authorization started in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Re-applies the login theme on restore, matching onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it takes effect before any views are built.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();

        accountName = intent.getStringExtra(StringDecoder.decode(""));
        // Without an account name nothing can be stored or requested, so the page closes with
        // result code 0 and no data.
        if (accountName == null) {
            activity.setResult(0);
            activity.finish();
        } else {
            appId = intent.getStringExtra(StringDecoder.decode(""));
            loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
            // A missing route info falls back to a default RouteInfo, so loginInfo.code below
            // never dereferences null.
            if (loginInfo == null) {
                loginInfo = new RouteInfo();
            }
            PayHelper.setOrientation(activity, loginInfo.code);
            accountStore = new LocalStore(activity, accountName);
            serverApi = new ServerApi(activity, accountName);

            clientId = intent.getStringExtra(StringDecoder.decode(""));
            clientSecret = intent.getStringExtra(StringDecoder.decode(""));
            // Both strings come straight from the intent; authorization starts immediately, and
            // its outcome arrives through loginListener.
            loginParams = new AuthInfo(activity, clientId, clientSecret, null);
            resultHandler = new SsoHandler(activity, loginParams);
            resultHandler.authorize(loginListener);
        }
    }

    /**
     * Background server logout of an earlier stored session, signed with the device label and key
     * in session; the result is discarded because no onPostExecute is defined.
     */
    public class ReportTask extends AsyncTask<Void, Void, ResultHolder.Result<Void>> {

        String sessionId;
        String accessToken;
        String refreshToken;
        LocalStore.EncryptedBlob session;

        public ReportTask(LocalStore.StoredEntry entry, LocalStore.EncryptedBlob session) {
            this.session = session;
            // The field names do not match the entry fields: sessionId takes entry.name and
            // refreshToken takes entry.account.
            sessionId = entry.name;
            accessToken = entry.token;
            refreshToken = entry.account;
        }

        protected ResultHolder.Result<Void> doReport(Void... params) {
            try {
                // An entry without a name has nothing to log out, so the call is skipped and
                // success is returned.
                if (sessionId != null) {
                    serverApi.logout(session.label, session.data, sessionId, refreshToken);
                }

                return new ResultHolder.Result<Void>().setData(null);
            } catch (ServerApi.ServerException ex) {
                return new ResultHolder.Result<Void>().setError(ex.getReason());
            }
        }

        @Override
        protected ResultHolder.Result<Void> doInBackground(Void... params) {
            return doReport(params);
        }
    }

    /**
     * Exchanges the Weibo token for an account login in the background; on failure it shows an
     * alert offering retry or cancel.
     */
    class LoginTask extends AsyncTask<Void, Void, ResultHolder.Result<ServerApi.AccountInfo>> {
        final AccountLoginActivity owner = AccountLoginActivity.this;

        /**
         * Created on the main thread in onPreExecute and used only in onLoginResult.
         */
        AlertHelper dialog;

        /**
         * Returns the device label that serves as the session id for login. With no complete
         * stored blob, it registers this device and saves the returned id, key and URS id.
         * Otherwise it reuses the stored label.
         */
        private String fetchLoginInfo() throws ServerApi.ServerException {
            LocalStore.EncryptedBlob blob = accountStore.getEncryptedBlob();
            String tempSessionId;
            if (blob == null || blob.data == null || blob.label == null) {
                // The IMEI stays empty when telephony is unavailable or returns no id, so
                // registration still goes ahead.
                String imei = "";
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                if (tm != null && tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                }

                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(""));
                wm.getDefaultDisplay().getMetrics(dm);

                String screenSize = null;
                // Puts the smaller dimension first so both orientations give the same string:
                // 1080x1920 puts 1080 first, and rotated to 1920x1080 the height 1080 still comes
                // first.
                if (dm.widthPixels < dm.heightPixels) {
                    screenSize = dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
                } else {
                    screenSize = dm.heightPixels + StringDecoder.decode("") + dm.widthPixels;
                }

                int versionCode;
                PackageManager pm = activity.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
                    versionCode = pi.versionCode;
                } catch (PackageManager.NameNotFoundException ex) {
                    // -1 marks an unknown version instead of stopping registration.
                    versionCode = -1;
                }

                ServerApi.DeviceInfo token = serverApi.registerDevice(versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)), Build.MODEL, Build.VERSION.SDK_INT, screenSize, imei);

                accountStore.saveEncryptedBlob(token.deviceId, token.key, token.ursDeviceId, imei);
                tempSessionId = token.deviceId;
            } else {
                // A blob missing its source is saved again with the same label, key and hint plus
                // the current IMEI.
                if (blob.source == null) {
                    String imei = "";
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(StringDecoder.decode(""));
                    if (tm != null && tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }

                    accountStore.saveEncryptedBlob(blob.label, blob.data, blob.hint, imei);
                }
                tempSessionId = blob.label;
            }
            return tempSessionId;
        }

        protected ResultHolder.Result<ServerApi.AccountInfo> runInBackground(Void... params) {
            // With no Weibo token there is nothing to exchange, so this is an error with a null
            // message.
            if (credentials == null) {
                return new ResultHolder.Result<ServerApi.AccountInfo>().setError(null);
            }

            try {
                String sessionId = fetchLoginInfo();

                ServerApi.AccountInfo loginResult = serverApi.loginByWeibo(sessionId, credentials.getUid(), credentials.getToken());
                return new ResultHolder.Result<ServerApi.AccountInfo>().setData(loginResult);
            } catch (ServerApi.AccountLockedException ex) {
                accountStore.clearEncrypted();
                accountStore.clearAll();

                return new ResultHolder.Result<ServerApi.AccountInfo>().setError(ex.getReason());
            } catch (ServerApi.ServerException ex) {
                return new ResultHolder.Result<ServerApi.AccountInfo>().setError(ex.getReason());
            }
        }

        /**
         * Runs on the main thread. Failure shows a non-cancelable alert; success saves the login
         * and finishes the host with result 0 and the account bundle.
         */
        protected void onLoginResult(ResultHolder.Result<ServerApi.AccountInfo> result) {
            if (!result.success) {
                dialog.showAlert(result.error, activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_refresh), new LoginRetryClickListener(this), activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_act_cancel), new LoginCancelClickListener(this), false);
            } else {
                ServerApi.AccountInfo loginResult = result.data;
                // Type 3 is the same value used in addEntry, AccountSwitcher and the bundle below;
                // an existing entry with a name has its old session logged out.
                LocalStore.StoredEntry entry = accountStore.findEntry(loginResult.displayName, 3);
                if (entry != null && entry.name != null) {
                    // The logout runs concurrently, and its outcome does not affect this login.
                    new ReportTask(entry, accountStore.getEncryptedBlob()).execute();
                }

                accountStore.addEntry(loginResult.userId, loginResult.displayName, loginResult.token, 3, loginResult.extra, true, true);
                LocalStore.AccountSession.saveSession(activity, accountName, appId, credentials);

                // The device label saved during fetchLoginInfo also serves as the session id
                // handed back to the caller.
                String sessionId = accountStore.getEncryptedBlob().label;

                AccountSwitcher switcher = new AccountSwitcher(activity, accountName, loginResult.displayName, 3);
                switcher.loadAccount(accountName, loginResult.userId, sessionId, loginResult.token);

                Intent data = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString(StringDecoder.decode(""), sessionId);
                bundle.putString(StringDecoder.decode(""), loginResult.userId);
                bundle.putString(StringDecoder.decode(""), loginResult.token);
                bundle.putInt(StringDecoder.decode(""), 3);
                if (loginResult.extra != null) {
                    bundle.putString(StringDecoder.decode(""), loginResult.extra);
                }
                bundle.putString(StringDecoder.decode(""), loginResult.displayName);

                data.putExtras(bundle);

                // Code 0 is used both here and when onCreate aborts, so callers tell the two apart
                // by whether the data bundle is present.
                activity.setResult(0, data);
                activity.finish();
            }
        }

        @Override
        protected ResultHolder.Result<ServerApi.AccountInfo> doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result<ServerApi.AccountInfo> result) {
            onLoginResult(result);
        }

        @Override
        protected void onPreExecute() {
            dialog = new AlertHelper(activity);
        }
    }

    /**
     * Field initializers run before the constructor body, so the listener exists by the time
     * onCreate passes it to authorize.
     */
    WeiboAuthListener loginListener = new AccountLoginListener.Weibo(this);

    public AccountLoginActivity(FragmentActivity activity) {
        super(activity);
    }
}
