/*
 * Runs one login off the UI thread and reports the outcome to a LoginListener. Each constructor
 * fixes loginType: 0 resumes a stored account record, 1 logs in by user name and password, and 2
 * logs in with an external id, token and extra. doInBackground dispatches on that type to a
 * routine that calls ServerApi and updates the LocalStore. The password and external paths first
 * register the device when the stored session blob is incomplete. onPostExecute dismisses the
 * optional progress dialog, saves extra records after a password login, and then calls the
 * listener with the account info or the error text.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.auth.AuthTokenHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ProgressDialog;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Date;

public class LoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    private ServerApi api;
    private Context context;
    private String appId;

    /**
     * Device session holding label, data and source. The first two constructors load it from the
     * store, and registerDevice replaces it when incomplete. The callback adapters read its label.
     * The stored-record constructor does not load it.
     */
    LocalStore.EncryptedBlob session;

    private String userName;
    private String password;

    /**
     * Raw JSON string from the stored-record constructor, sent as a request argument by the
     * stored-record logins and by UploadTask.
     */
    private String token;

    private byte[] payload;
    /**
     * Record to resume when loginType is 0; stored-record logins read its id, name, token, type
     * and account.
     */
    private LocalStore.StoredEntry accountRecord;

    private String externalId;
    private String externalToken;
    private String externalExtra;

    private Resources resources;
    private ProgressDialog progressDialog;
    private LocalStore accountStore;

    private LoginListener listener;
    /**
     * Only the stored-record constructor can set this. It controls both showing and dismissing the
     * dialog.
     */
    private boolean showProgress;
    /**
     * Set by each constructor and read in both doInBackground and onPostExecute to pick the
     * branch.
     */
    private int loginType;

    /**
     * External-id login (type 2); results go through DefaultLoginCallback.
     */
    public LoginTask(Context mctx, String mappId,
            String mid, String midtoken, String mextra, LoginCallback callback) {
        context = mctx;
        resources = mctx.getResources();
        accountStore = new LocalStore(mctx, mappId);
        session = accountStore.getEncryptedBlob();
        appId = mappId;

        externalId = mid;
        externalToken = midtoken;
        externalExtra = mextra;

        api = new ServerApi(mctx, mappId);
        showProgress = false;
        loginType = 2;
        listener = new DefaultLoginCallback(this, callback);
    }

    /**
     * Password login (type 1); results go through ProxyLoginCallback.
     */
    public LoginTask(Context mctx, String mappId,
            String muserName, String mpassword, LoginCallback callback) {
        context = mctx;
        resources = mctx.getResources();
        accountStore = new LocalStore(mctx, mappId);
        session = accountStore.getEncryptedBlob();
        appId = mappId;

        userName = muserName;
        password = mpassword;

        api = new ServerApi(mctx, mappId);
        showProgress = false;
        loginType = 1;
        listener = new ProxyLoginCallback(this, callback);
    }

    /**
     * Stored-record login (type 0). The caller's listener is used directly.
     */
    public LoginTask(Context mctx, String mappId,
            String mrawJson, byte[] rawPayload, LocalStore.StoredEntry entry,
            boolean mshowProgress, LoginListener callback) {
        context = mctx;
        accountStore = new LocalStore(mctx, mappId);
        appId = mappId;

        accountRecord = entry;
        resources = mctx.getResources();

        token = mrawJson;
        payload = rawPayload;

        showProgress = mshowProgress;
        listener = callback;
        api = new ServerApi(mctx, mappId);
        loginType = 0;
    }

    /**
     * Missing credentials return an error before any network call. An account-locked reply wipes
     * both the encrypted session and all stored entries. Other server errors only report their
     * reason.
     */
    private ResultHolder.Result loginByAccount() {
        ResultHolder.Result ret;
        if (userName == null || password == null ) {
            return new ResultHolder.Result().setError(
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_doesnot_exist));
        }
        try {
            // A session missing any part triggers device registration, which also stores the new
            // blob.
            if (session == null || session.data == null || session.label == null) {
                session = registerDevice();
            }
            ServerApi.AccountInfo ai = api.loginByUsername(
                    session.label, session.data, userName, password, session.source, -1);
            ret = new ResultHolder.Result().setData(ai);
        } catch (ServerApi.AccountLockedException e) {
            accountStore.clearEncrypted();
            accountStore.clearAll();
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            ret = new ResultHolder.Result().setError(e.getReason());
        }
        return ret;
    }

    /**
     * Appends a decoded suffix to the input, hashes it, hex-encodes the digest and keeps only its
     * first twelve hex characters. These form six two-character pairs joined by decoded
     * separators. For example, a digest starting 0a1b2c3d4e5f gives the pairs 0a, 1b, 2c, 3d, 4e
     * and 5f in order. A hex string shorter than twelve characters would make substring throw.
     */
    private String encodeDigest(String input) {
        String rawDigest = CommonUtils.bytesToHex(CommonUtils.digestBytes((input + StringDecoder.decode("")).getBytes()));
        String segment1 = rawDigest.substring(0, 2);
        String segment2 = rawDigest.substring(2, 4);
        String segment3 = rawDigest.substring(4, 6);
        String segment4 = rawDigest.substring(6, 8);
        String segment5 = rawDigest.substring(8, 10);
        String segment6 = rawDigest.substring(10, 12);
        return segment1 + StringDecoder.decode("") + segment2 + StringDecoder.decode("") + segment3
                + StringDecoder.decode("") + segment4 + StringDecoder.decode("")
                + segment5 + StringDecoder.decode("") + segment6;
    }

    /**
     * Removes this record by name and token, then clears the app's local account through
     * LoginHelper.
     */
    private void clearLoginState(LocalStore.StoredEntry itr) {
        accountStore.removeEntry(itr.name, itr.token);
        LoginHelper.clearLocalAccount(context, appId);
    }

    /**
     * The constructor inputs and every listed record field must be non-null; otherwise the account
     * is reported as missing. Record type 9 goes to loginByUnion, type 10 to loginByOauth and any
     * other type to loginByCredential.
     */
    private ResultHolder.Result loginByStoredRecord() {
        ResultHolder.Result ret;
        if (payload == null || token == null || accountRecord == null || accountRecord.id == null
                || accountRecord.token == null || accountRecord.name == null) {
            return new ResultHolder.Result().setError(resources.getString(
                    ResourceIds.StringIds.netease_mpay__login_login_failed_login_doesnot_exist));

        } else {
            switch (accountRecord.type) {
            case 9:
                ret = loginByUnion();
                break;
            case 10:
                ret = loginByOauth();
                break;
            default:
                ret = loginByCredential();
            }
        }

        return ret;
    }

    /**
     * Resumes an SMS-style record. tk is taken from getCode and code from getPhone. A missing auth
     * token or stored value, or an expiry already passed, removes the record and returns a
     * token-expired error without a network call.
     */
    private ResultHolder.Result loginByOauth() {
        ResultHolder.Result ret;
        String aToken = AuthTokenHelper.getToken();
        LocalStore.SmsEntry smsEntry = LocalStore.SmsEntry.from(accountRecord);
        String tk = smsEntry.getCode();
        String code = smsEntry.getPhone();
        long expireTime = smsEntry.getExpireTime();
        ServerApi.AccountInfo ai;
        // expireTime is compared in epoch milliseconds with the current clock. An expiry one
        // millisecond in the past already fails.
        if ((aToken == null || expireTime < System.currentTimeMillis()) || tk == null || code == null) {
            accountStore.removeEntry(smsEntry.name, smsEntry.token);
            return new ResultHolder.Result().setError(
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
        }

        try {
            // The server value fetched for tk must equal the stored code exactly. A mismatch is
            // handled like a not-found reply, which removes the record.
            String content = api.fetchValue(tk);
            if (!content.equals(code)) {
                throw new ServerApi.AccountNotFoundException(resources.getString(
                        ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
            }
            // Re-saves the record with the same values and expiry.
            accountStore.addSmsEntry(smsEntry.name, smsEntry.id, smsEntry.token, smsEntry.account, 
                    code, tk, expireTime, true, true, true);
            // id becomes displayName, name becomes userId and account becomes extra.
            ai = new ServerApi.AccountInfo();
            ai.displayName = smsEntry.id;
            ai.token = smsEntry.token;
            ai.userId = smsEntry.name;
            ai.loginType = smsEntry.type;
            ai.extra = smsEntry.account;
            ret = new ResultHolder.Result().setData(ai);
        } catch (ServerApi.AccountNotFoundException e) {
            accountStore.removeEntry(smsEntry.name, smsEntry.token);
            ret = new ResultHolder.Result().setError(resources.getString(
                    ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
        } catch (ServerApi.NetworkException e) {
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            ret = new ResultHolder.Result().setError(resources.getString(
                    ResourceIds.StringIds.netease_mpay__login_oauth_qq_login_failed));
        }
        return ret;
    }

    /**
     * Resumes an OTP-style record in one of two ways. An expired record, or one lacking its secret
     * or account name, needs tk to fetch fresh login data, and is then saved with the server's
     * values. Otherwise the secret and name are checked with the server: a failed check removes
     * the record, and a passing one re-saves it unchanged.
     */
    private ResultHolder.Result loginByUnion() {
        ResultHolder.Result ret;
        LocalStore.OtpEntry otpEntry = LocalStore.OtpEntry.from(accountRecord);
        String otp = otpEntry.getSecret();
        String code = otpEntry.getAccountName();
        String tk = otpEntry.getCode();
        boolean clearPwd = otpEntry.isExpired();

        ServerApi.AccountInfo ai = new ServerApi.AccountInfo();
        try {
            if (clearPwd || otp == null || code == null) {
                if (tk == null) {
                    return new ResultHolder.Result().setError(resources.getString(
                            ResourceIds.StringIds.netease_mpay__login_login_failed_login_doesnot_exist));
                }
                ServerApi.LoginInfo li = api.fetchUserInfo(token, otpEntry.name, tk);
                // li.expireTime is in seconds and is converted to milliseconds from now. For
                // example, 3600 gives an expiry 3,600,000 ms after the current time.
                accountStore.addOtpEntry(
                        li.loginUserId,
                        li.loginToken,
                        li.loginAccount,
                        li.extra,
                        code,
                        otp,
                        tk,
                        (new Date()).getTime() + li.expireTime * 1000L,
                        true, true, true);

                ai.displayName = li.loginToken;
                ai.token = li.loginAccount;
                ai.userId = li.loginUserId;
                ai.loginType = li.loginType;
                ai.extra = li.extra;

            } else if (!api.checkResult(otp, code)) {
                accountStore.removeEntry(otpEntry.name, otpEntry.token);
                return new ResultHolder.Result().setError(resources.getString(
                        ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
            } else {
                accountStore.addOtpEntry(
                        otpEntry.name,
                        otpEntry.id,
                        otpEntry.token,
                        otpEntry.account,
                        code,
                        otp,
                        tk,
                        otpEntry.getExpireTime(),
                        true, true, true);

                ai.displayName = otpEntry.id;
                ai.token = otpEntry.token;
                ai.userId = otpEntry.name;
                ai.loginType = otpEntry.type;
                ai.extra = otpEntry.account;
            }

            ret = new ResultHolder.Result().setData(ai);
        } catch (ServerApi.AccountLockedException e) {
            accountStore.clearEncrypted();
            accountStore.clearAll();
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.AccountNotFoundException e) {
            accountStore.removeEntry(otpEntry.name, otpEntry.token);
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            ret = new ResultHolder.Result().setError(e.getReason());
        }
        return ret;
    }

    /**
     * Asks the server for the record's status. An invalid token removes the record and returns
     * token-expired, and for type 1 records it also starts an UploadTask with the raw token and
     * payload. Otherwise the returned token replaces the stored one only when hasToken is set. The
     * refreshed record, with nickname and avatar, is saved before the result is returned.
     */
    private ResultHolder.Result loginByCredential() {
        ResultHolder.Result ret;
        ServerApi.AccountInfo ai;
        try {
            ServerApi.UserStatus res = api.getUserStatus(
                    accountRecord.name, token, accountRecord.token, accountRecord.id, accountRecord.type);

            if (res.tokenInvalid) {
                accountStore.removeEntry(accountRecord.name, accountRecord.token);
                if (accountRecord.type == 1) {
                    new UploadTask(context, appId, token, payload, accountRecord).execute();
                }
                return new ResultHolder.Result().setError(
                        resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
            }
            ai = new ServerApi.AccountInfo();
            ai.token = res.hasToken ? res.token : accountRecord.token;
            ai.userId = accountRecord.name;
            ai.loginType = accountRecord.type;
            ai.extra = accountRecord.account;
            ai.nickname = res.nickname;
            ai.avatar = res.avatar;

            accountStore.addEntry(
                    ai.userId,
                    accountRecord.id,
                    ai.token,
                    ai.loginType,
                    ai.extra,
                    ai.nickname,
                    ai.avatar,
                    true, true, true);

            ret = new ResultHolder.Result().setData(ai);
        } catch (ServerApi.AccountLockedException e) {
            accountStore.clearEncrypted();
            accountStore.clearAll();
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.AccountException e) {
            clearLoginState(accountRecord);
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.LoginRevokedException e) {
            clearLoginState(accountRecord);
            ret = new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            ret = new ResultHolder.Result().setError(e.getReason());
        }
        return ret;
    }

    /**
     * All three external values are required. On success a token entry is saved with the external
     * id, extra and token. The info always gets loginType 6 and a null extra, whatever the server
     * returned.
     */
    private ResultHolder.Result loginByExternalId() {
        ResultHolder.Result ret;
        ServerApi.LoginResult loginResponse;
        ServerApi.AccountInfo ai;
        if (externalId == null || externalToken == null || externalExtra == null) {
            return new ResultHolder.Result().setError(resources.getString(
                    ResourceIds.StringIds.netease_mpay__login_login_failed_external_unique_id));
        }
        loginResponse = new ServerApi.LoginResult();
        try {
            if (session == null || session.data == null || session.label == null) {
                session = registerDevice();
            }
            loginResponse = api.loginByThirdparty(session.label, session.data, externalId, externalToken, externalExtra);
        } catch (ServerApi.AccountLockedException e) {
            accountStore.clearEncrypted();
            accountStore.clearAll();
            return new ResultHolder.Result().setError(e.getReason());
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getReason());
        }

        accountStore.addTokenEntry(loginResponse.userId, loginResponse.displayName, loginResponse.token,
                externalId, externalExtra, externalToken, true, true, true);
        ai = new ServerApi.AccountInfo();
        ai.userId = loginResponse.userId;
        ai.token = loginResponse.token;
        ai.extra = null;
        ai.loginType = 6;
        ret = new ResultHolder.Result().setData(ai);

        return ret;
    }

    /**
     * Gathers device facts and registers them with the server. It then saves the returned
     * deviceId, key and ursDeviceId along with the IMEI, and reads the blob back from the store. A
     * missing package entry leaves version -1, and an absent telephony service or device id sends
     * an empty IMEI.
     */
    private LocalStore.EncryptedBlob registerDevice() {
        int heightPixels;
        int widthPixels;
        int appVersion = -1;
        String screenSize;
        String imei = "";

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(metrics);

        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // The short side always comes first: 1080x1920 and 1920x1080 both give 1080, then the
        // separator, then 1920.
        if (widthPixels < heightPixels) {
            screenSize = widthPixels + StringDecoder.decode("") + heightPixels;
        } else {
            screenSize = heightPixels + StringDecoder.decode("") + widthPixels;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = -1;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (tm != null && tm.getDeviceId() != null) {
            imei = tm.getDeviceId();
        }

        // The unique device id is sent only as the shortened digest from encodeDigest.
        ServerApi.DeviceInfo eData = api.registerDevice(appVersion, encodeDigest(DeviceInfo.getUniqueId(context)),
            Build.MODEL, Build.VERSION.SDK_INT, screenSize, imei);
        accountStore.saveEncryptedBlob(eData.deviceId, eData.key, eData.ursDeviceId, imei);
        return accountStore.getEncryptedBlob();
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... nothing) {
        ResultHolder.Result ret;
        switch (loginType) {
        case 0:
            ret = loginByStoredRecord();
            break;
        case 1:
            ret = loginByAccount();
            break;
        case 2:
            ret = loginByExternalId();
            break;
        default:
            ret = new ResultHolder.Result().setError(
                     resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_login_client_param_error));
        }

        return ret;
    }

    @Override
    protected void onCancelled() {
        listener.onLoginFailure("");
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // progressDialog exists only because onPreExecute created it under this same flag.
        if (showProgress) {
            progressDialog.dismiss();
        }
        super.onPostExecute(result);

        if (result.success) {
            switch (loginType) {
            case 0:
                listener.onLoginSuccess((ServerApi.AccountInfo) result.data);
                break;
            case 1:
                // The type-1 record for this user name is read before addEntry overwrites it, so
                // its old token can still be uploaded below.
                LocalStore.StoredEntry oldAccount = accountStore.findEntry(userName, 1);
                accountStore.addEntry(((ServerApi.AccountInfo) result.data).userId,
                        userName, ((ServerApi.AccountInfo) result.data).token,
                        ((ServerApi.AccountInfo) result.data).loginType,
                        ((ServerApi.AccountInfo) result.data).extra, true, true);
                // Every other record with the same user id, a different id (compared
                // case-insensitively) and a non-null token gets the new token too. These are saved
                // with their final flag false.
                ArrayList<LocalStore.StoredEntry> allEntries = accountStore.findEntriesByName(((ServerApi.AccountInfo) result.data).userId);
                if (allEntries != null && allEntries.size() != 0) {
                    for (LocalStore.StoredEntry entry : allEntries) {
                        if (!entry.id.equalsIgnoreCase(userName) && entry.token != null) {
                            accountStore.addEntry(((ServerApi.AccountInfo) result.data).userId,
                                    entry.id, ((ServerApi.AccountInfo) result.data).token,
                                    ((ServerApi.AccountInfo) result.data).loginType,
                                    ((ServerApi.AccountInfo) result.data).extra, true, true, false);
                        }
                    }
                }
                // When an earlier password record existed and a token came back, that record is
                // removed. An UploadTask then sends it with the session label and data.
                if (password != null && result.data != null && ((ServerApi.AccountInfo)result.data).token != null
                        && oldAccount != null) {
                    accountStore.removeEntry(oldAccount.id, 1, oldAccount.token);
                    new UploadTask(context, appId, session.label, session.data, oldAccount).execute();
                }
                listener.onLoginSuccess((ServerApi.AccountInfo) result.data);
                break;
            case 2:
                listener.onLoginSuccess((ServerApi.AccountInfo) result.data);
            }
        } else {
            listener.onLoginFailure(result.error);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog's cancel listener cancels this task, which ends in onCancelled.
        if (showProgress) {
            progressDialog = ProgressDialog.showWithCancelListener(context,
                    ResourceIds.LayoutIds.netease_mpay__login_progress_dialog,
                    ResourceIds.Ids.netease_mpay__login_text,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress),
                    true, new ProgressCancelListener(this));
            progressDialog.show();
        }
    }

    /**
     * Background call that sends a record's token and name, plus an account string and payload, to
     * exchangeTicket. A null token skips the call but still yields a success result. Nothing here
     * reads the result.
     */
    private class UploadTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        ServerApi api;

        String token;
        byte[] payload;
        String userName;
        String account;

        public UploadTask(Context mctx, String mappId,
                String maccount, byte[] mpayload, LocalStore.StoredEntry entry) {
            account = maccount;
            payload = mpayload;
            token = entry.token;
            userName = entry.name;
            api = new ServerApi(mctx, mappId);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... nothing) {
            ResultHolder.Result res;
            try {
                if (token != null) {
                    api.exchangeTicket(account, payload, token, userName);
                }
                res = new ResultHolder.Result().setData((Object) null);
            } catch (ServerApi.ServerException e) {
                res = new ResultHolder.Result().setError(e.getReason());
            }
            return res;
        }
    }

    /**
     * onPostExecute and onCancelled both run on the UI thread, so each listener call arrives
     * there.
     */
    public interface LoginListener {
        public void onLoginSuccess(ServerApi.AccountInfo info);
        public void onLoginFailure(String msg);
    }

}
