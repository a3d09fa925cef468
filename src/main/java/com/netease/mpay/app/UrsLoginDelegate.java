/*
 * Drives an account-and-password login screen hosted by a FragmentActivity. applyStatusBarTheme
 * builds the screen: initViews reads the launch intent and saved accounts, then bindListeners
 * attaches the helper listener classes, which call back into the package-private fields and
 * methods here. Pressing login runs LoginTask, which registers the device if needed, then either
 * rechecks a saved token, when the password is an untouched placeholder, or exchanges the
 * encrypted password for a token, and saves the account. Results go to the authentication callback
 * in mode "1" or back as an activity result; the register flow returns through onActivityResult.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.ResultHolder;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.widget.AutoCompleteHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.app.widget.KeyboardUtils;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.PermissionHelper;
import com.netease.mpay.app.widget.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UrsLoginDelegate extends ActivityDelegate {
    /**
     * Launch-intent value under key "2": "1" selects callback delivery, and any other value
     * selects activity-result delivery.
     */
    private String loginMode;
    private AuthenticationCallback callback;
    private String extraInfo;
    private AccountStore accountManager;
    AccountStore.AccountSettings accountInfo;
    /**
     * Saved type-1 account records loaded in initViews and reloaded after a token failure; the
     * dropdown names and findAccount both read this list.
     */
    private ArrayList accounts;
    private TextWatcher accountWatcher;
    private ConfirmDialog messageDialog;
    String productId;
    Resources resources;
    private ArrayList inputViews;
    private Button loginButton;
    private View registerButton;
    private View forgetPasswordButton;
    AutoCompleteTextView accountInput;
    EditText passwordInput;
    View clearAccountButton;
    View clearPasswordButton;
    /**
     * Becomes true once the password text differs from the current placeholder, and stays true
     * until autoFillPassword resets it.
     */
    boolean passwordEdited = false;
    /**
     * Random placeholder written into the password field when the typed account has a saved token,
     * or null when none is in use.
     */
    String lastAutoFillPassword;

    /**
     * Downloads an avatar URL through the shared image loader on a background thread, using the
     * application context rather than the activity.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        String downloadUrl;

        public DownloadTask(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = activity.getApplicationContext();
            ImageLoader.instance.download(context, downloadUrl, 0, 0);
            return null;
        }

    }

    /**
     * Stores a fresh token for an account in the background. Unless another saved record of the
     * same user already holds a different non-empty token, it also creates a ticket with the
     * server. The result carries only an error message or null data, and no onPostExecute reads
     * it.
     */
    public class SaveAccountTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        AccountStore.AccountInfo sessionInfo;
        String token;
        String account;
        String userId;
        boolean isAutoLogin = false;

        LoginApiClient loginApi;

        public SaveAccountTask(AccountStore.AccountRecord accountInfo, AccountStore.AccountInfo sessionInfo, boolean isAutoLogin) {
            this.sessionInfo = sessionInfo;
            this.token = accountInfo.token;
            this.account = accountInfo.accountName;
            this.userId = accountInfo.userId;
            this.isAutoLogin = isAutoLogin;
            this.loginApi = new LoginApiClient(activity, productId);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... voids) {
            // Auto-login mode updates the token by user id; otherwise it updates by account name
            // with type 1.
            if (isAutoLogin) {
                accountManager.updateToken(userId, token);
            } else {
                accountManager.updateAccountToken(account, 1, token);
            }

            // nothing more to do when a record of this user already holds a different token
            List<AccountStore.AccountRecord> recList = accountManager.getAccountsByUser(userId);
            for (AccountStore.AccountRecord rec : recList) {
                if (rec.token != null && !rec.token.equals("") && !rec.token.equals(token)) {
                    return new ResultHolder.Result().setData(null);
                }
            }

            try {
                // A null token skips ticket creation but still reports success.
                if (token != null) {
                    loginApi.createTicket(productId, sessionInfo.deviceId, userId, token);
                }
            } catch (LoginApiClient.ApiException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }

            return new ResultHolder.Result().setData(null);
        }
    }

    /**
     * Performs one login attempt. onPreExecute snapshots the fields on the UI thread and shows a
     * loading dialog, doInBackground runs performLogin and turns an ApiException into an error
     * result, and onPostExecute dismisses the dialog and delivers or reports the outcome.
     */
    private class LoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
        String account, password, encryptedPassword;
        AccountStore.AccountInfo sessionInfo;
        String screenSize;
        LoginApiClient loginApi;
        int appVersionCode;
        LoadingDialog loadingDialog;
        /**
         * Set when the server rejects a saved token, or when the password exchange fails for a
         * reason other than a network error or expired authorization.
         */
        boolean failedWithExpiredToken = false;
        /**
         * Previous saved record of an account that already had a token when a typed password
         * replaced it; it is saved again after the login completes.
         */
        AccountStore.AccountRecord pendingAccount = null;
        boolean passwordUnchanged = false;

        private ResultHolder.Result performLogin() throws LoginApiClient.ApiException {
            LoginApiClient.LoginResult loginResult;

            // Without a stored key or device id, the device is registered first and its ids are
            // saved.
            if (sessionInfo == null || sessionInfo.key == null || sessionInfo.deviceId == null) {
                // perform device initialization
                String deviceFingerprint = DeviceInfo.getUniqueId(activity);
                LoginApiClient.DeviceRegistration reg = loginApi.registerDevice(appVersionCode, BitmapUtils.encode(DeviceInfo.getDeviceKey(activity)), Build.MODEL, Build.VERSION.SDK_INT, screenSize, deviceFingerprint);
                accountManager.saveDevice(reg.deviceId, reg.deviceKey, reg.ursDeviceId, deviceFingerprint);
            } else {
                // A registered device that lacks a hardware fingerprint has one saved alongside
                // its existing ids.
                if (sessionInfo.hardwareId == null) {
                    String deviceFingerprint = DeviceInfo.getUniqueId(activity);
                    accountManager.saveDevice(sessionInfo.deviceId, sessionInfo.key, sessionInfo.udid, deviceFingerprint);
                }
            }

            // Re-read because the branches above may have written new device data; the earlier
            // snapshot would still lack those ids.
            sessionInfo = accountManager.getAccountInfo();

            AccountStore.AccountRecord ar = accountManager.getAccount(account, 1);
            if (ar != null && ar.token != null && passwordUnchanged) { // saved token, password untouched
                LoginApiClient.UserCheckResult ucr = loginApi.getUserState(ar.userId, sessionInfo.deviceId, ar.token, ar.accountName, ar.loginType);
                // An invalidated token ends the login with an expired-token error instead of
                // trying a password, because the field holds only a placeholder.
                if (ucr.tokenInvalid) {
                    failedWithExpiredToken = true;
                    return new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                }
                loginResult = new LoginApiClient.LoginResult();
                // Uses a token reissued by the server if there is one; otherwise keeps the stored
                // token.
                loginResult.token = ucr.hasToken ? ucr.token : ar.token;
                loginResult.id = ar.userId;
                loginResult.extAccessToken = ar.extAccessToken;
                loginResult.loginType = ar.loginType;
                loginResult.bindUserId = ar.bindUserId;
                loginResult.accountName = ucr.nickname;
                loginResult.avatarUrl = ucr.avatar;

                accountManager.saveAccount(ar.userId, account, loginResult.token, loginResult.extAccessToken, loginResult.loginType, loginResult.bindUserId, loginResult.accountName, loginResult.avatarUrl, true, true);
            } else {
                try {
                    // Password path: the device key is encoded and sent with the encrypted
                    // password to obtain a new token.
                    LoginApiClient.TokenExchangeResult exchanged = loginApi.exchangeToken(sessionInfo.deviceId, sessionInfo.udid,
                            BitmapUtils.encode(sessionInfo.key), productId, account, encryptedPassword);
                    loginResult = new LoginApiClient.LoginResult();
                    loginResult.id = exchanged.id;
                    loginResult.token = exchanged.token;
                    loginResult.extAccessToken = exchanged.extAccessToken;
                    loginResult.loginType = exchanged.loginType;
                    loginResult.bindUserId = exchanged.bindUserId;
                    loginResult.displayUsername = exchanged.displayUsername;
                } catch (LoginApiClient.ApiException e) {
                    // Expired authorization wipes the stored device and every saved account, so
                    // the next attempt registers the device again. Network errors leave the stored
                    // state untouched. Any other failure sets the expired-token flag. The
                    // exception is rethrown in every case so that doInBackground reports its
                    // message.
                    if (e.isAuthExpired()) {
                        accountManager.clearDevice();
                        accountManager.clearAccounts();
                    } else if (!e.isNetworkError()) {
                        failedWithExpiredToken = true;
                    }
                    throw e;
                }

                // The profile lookup is best effort: a failure or a null profile leaves the avatar
                // and nickname unset without failing the login.
                try {
                    LoginApiClient.UserProfile userProfile = loginApi.getUserProfile(loginResult.id, sessionInfo.deviceId, loginResult.token);
                    if (userProfile != null) {
                        loginResult.avatarUrl = userProfile.avatar;
                        loginResult.accountName = userProfile.nickname;
                    }
                } catch (LoginApiClient.ApiException e) {
                }

                accountManager.saveAccount(loginResult.id, account, loginResult.token, loginResult.extAccessToken, loginResult.loginType, loginResult.bindUserId, loginResult.accountName, loginResult.avatarUrl, true, true);

                // Other names recorded for the same user id that hold a token are saved again with
                // the new token, so each alias of the user stays in step. The typed name, matched
                // case-insensitively, is skipped because it was saved just above.
                List<AccountStore.AccountRecord> accountRecords = accountManager.getAccountsByUser(loginResult.id);
                if (accountRecords != null && accountRecords.size() != 0) {
                    for (AccountStore.AccountRecord rec : accountRecords) {
                        if (!rec.accountName.equalsIgnoreCase(account) && rec.token != null) {
                            accountManager.saveAccount(loginResult.id, rec.accountName, loginResult.token, loginResult.extAccessToken, loginResult.loginType, loginResult.bindUserId, loginResult.displayUsername, loginResult.avatarUrl, true, false);
                        }
                    }
                }

                // Applies only when a real password was typed over an account that already had a
                // token.
                if (encryptedPassword != null && ar != null && ar.token != null) {
                    pendingAccount = ar;
                }
            }

            return new ResultHolder.Result().setData(loginResult);
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... integers) {
            try {
                return performLogin();
            } catch (LoginApiClient.ApiException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        /**
         * Runs on the UI thread after the background work finishes.
         */
        protected void handleLoginResult(ResultHolder.Result result) {
            super.onPostExecute(result);

            loadingDialog.dismiss();

            // The pending save is started before the finishing check, so it runs even when the
            // activity is already finishing.
            if (pendingAccount != null) {
                (new SaveAccountTask(pendingAccount, sessionInfo, false)).execute();
            }

            if (!isActivityFinishing()) {
                if (!result.success) {
                    showMessage(result.error);

                    // After a token failure, the stale placeholder is cleared and the saved list
                    // is refreshed. If the typed account still has a record, its token is
                    // refreshed in the background in auto-login mode.
                    if (failedWithExpiredToken) {
                        // reload saved accounts
                        accounts = accountManager.loadAccounts(1);
                        passwordInput.setText("");

                        String username = accountInput.getText().toString();
                        AccountStore.AccountRecord accountRecord = accountManager.getAccount(username, 1);
                        if (accountRecord != null) {
                            (new SaveAccountTask(accountRecord, accountManager.getAccountInfo(), true)).execute();
                        }
                    }
                    return;
                }

                LoginApiClient.LoginResult data = (LoginApiClient.LoginResult) result.data;

                if (!TextUtils.isEmpty(data.avatarUrl)) {
                    if (!PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.netease_mpay__login_write_storage, 1)) {
                        (new DownloadTask(data.avatarUrl)).execute();
                    }
                }

                // Mode "1" hands a User to the registered callback. Other modes return the session
                // fields in the result intent under positional keys, adding "3" only when a bound
                // user id exists.
                if (loginMode.equals("1")) {
                    callback.onLoginSuccess(new User(sessionInfo.deviceId, sessionInfo.udid, data.id, data.token, data.extAccessToken, 1, data.bindUserId));
                    activity.finish();
                } else {
                    Intent resultIntent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("0", sessionInfo.deviceId);
                    extras.putString("1", data.id);
                    extras.putString("2", data.token);
                    extras.putString("11", data.extAccessToken);
                    if (data.bindUserId != null) {
                        extras.putString("3", data.bindUserId);
                    }
                    resultIntent.putExtras(extras);
                    // Result code 0 is the success code that the result handlers below also treat
                    // as success.
                    activity.setResult(0, resultIntent);
                    activity.finish();
                }
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleLoginResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The field values are captured here, on the UI thread, because doInBackground runs
            // off the UI thread and must not read views.
            account = accountInput.getText().toString();
            password = passwordInput.getText().toString();
            encryptedPassword = encryptPassword(password);
            // Computed before the background work starts, while the field and the placeholder can
            // still be compared consistently.
            passwordUnchanged = isPasswordUnchanged();

            sessionInfo = accountManager.getAccountInfo();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // The smaller dimension always comes first: a 1920-wide, 1080-high landscape display
            // yields "1080x1920", the same as in portrait.
            if (dm.widthPixels < dm.heightPixels) {
                screenSize = String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels);
            } else {
                screenSize = String.valueOf(dm.heightPixels) + "x" + String.valueOf(dm.widthPixels);
            }

            loginApi = new LoginApiClient(activity, productId);
            PackageManager pm = activity.getPackageManager();
            try {
                appVersionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // The value -1 marks an unknown version code instead of failing the login.
                appVersionCode = -1;
            }

            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(R.string.netease_mpay__login_login_in_progress);
            loadingDialog.show();
        }
    }

    /**
     * Launches registration with request code 1 and boolean key "3" set; both result handlers act
     * on request code 1.
     */
    final void startRegister(String account) {
        Intent authIntent = MpayApiActivity.getLaunchIntent(activity, "urs_register", null);
        Bundle authParams = new Bundle();
        authParams.putString("0", productId);
        authParams.putString("1", account);
        authParams.putBoolean("3", true);
        authIntent.putExtras(authParams);
        activity.startActivityForResult(authIntent, 1);
    }

    /**
     * Shows a field's clear button only when the field is focused and its text is non-empty.
     */
    void updateClearButton(EditText input, View clearButton) {
        final String text = input.getText().toString();
        if (text.equals("") || !input.isFocused())
            clearButton.setVisibility(View.GONE);
        else
            clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Puts an account name in the field, with null clearing it, and skips setText when the text
     * already matches so the text watchers do not fire needlessly. The password is reset and
     * auto-filled when the caller asks to override it or when it is already empty. For example,
     * picking a saved account that has a token, with an empty password, fills in a placeholder.
     */
    void fillAccount(String account, boolean overrideUnchangedPassword, boolean performDropdownCheck) {
        if (account == null) {
            accountInput.setText("");
        } else if (!accountInput.getText().toString().equals(account)) {
            accountInput.setText(account);
        }
        if (overrideUnchangedPassword || passwordInput.getText().toString().equals("")) {
            passwordInput.setText("");
            autoFillPassword();
        }
        updateAccountClearButton();
        if (performDropdownCheck) {
            scheduleDropdownCheck();
        }
    }

    /**
     * Encodes the password as GBK bytes, then encrypts and encodes them into the string sent with
     * the password exchange.
     */
    public static String encryptPassword(String password) {
        String result = password;

        try {
            result = BitmapUtils.encode(BitmapUtils.encrypt(password.getBytes("GBK")));
        } catch (UnsupportedEncodingException ex) {
            DebugLog.log("unsupported encoding");
        }

        return result;
    }

    public UrsLoginDelegate(FragmentActivity host) {
        super(host);
    }

    /**
     * Callback-mode handling of the registration result. Request code 1 with result 0 and data
     * builds a User from the extras and passes it to the callback. Result 1 reports a dismissed
     * dialog. Both cases finish the activity.
     */
    private void handleUrsResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 0:
                        if (result == null) {
                            break;
                        }
                        Intent forwarded = new Intent();
                        forwarded.putExtras(result);

                        String token = result.getStringExtra("0");
                        final String uniId = result.getStringExtra("1");
                        final String uniToken = result.getStringExtra("2");
                        final String extToken = result.getStringExtra("11");
                        final String bindName = result.getStringExtra("3");
                        // The extras use the same positional keys as the result built in
                        // handleLoginResult; key "5" defaults to type 1.
                        final int type = result.getIntExtra("5", 1);
                        if (callback != null) {
                            callback.onLoginSuccess(new User(token, accountManager.getAccountInfo().udid, uniId, uniToken, extToken, type, bindName));
                        }

                        activity.setResult(resultCode);
                        activity.finish();
                        break;
                    case 1:
                        callback.onDialogFinish();
                        activity.setResult(resultCode);
                        activity.finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Result-mode handling of the registration result. A successful result with data has its
     * extras forwarded as this activity's result, and result 1 is passed through. Result 0 without
     * data, or any other code, leaves the activity open.
     */
    private void handleRegisterResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 0:
                        if (result != null) {
                            Intent intent = new Intent();
                            intent.putExtras(result);
                            activity.setResult(0, intent);
                            activity.finish();
                        }
                        break;
                    case 1:
                        activity.setResult(1);
                        activity.finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (loginMode.equals("1")) {
            handleUrsResult(requestCode, resultCode, result);
        } else {
            handleRegisterResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        activity.setTheme(R.style.NeteaseMpay_AppTheme_UrsLogin);
    }

    @Override
    public void applyStatusBarTheme(Bundle savedState) {
        // The views are built here rather than in onCreate. initViews may finish the activity, and
        // bindListeners then returns early.
        super.applyStatusBarTheme(savedState);

        activity.setTheme(R.style.NeteaseMpay_AppTheme_UrsLogin);

        initViews();
        bindListeners();
    }

    /**
     * Case-insensitive search of the loaded accounts list; returns null when no record matches.
     */
    private AccountStore.AccountRecord findAccount(String accountName) {
        for (Object obj : accounts) {
            AccountStore.AccountRecord record = (AccountStore.AccountRecord) obj;
            if (record.accountName.equalsIgnoreCase(accountName)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Refreshes the saved token for the typed account in the background when a type-1 record
     * exists; called when login is pressed with an empty password.
     */
    private void autoLoginAccount(String typedInAccount) {
        AccountStore.AccountRecord record = accountManager.getAccount(typedInAccount, 1);
        if (record != null) {
            (new SaveAccountTask(record, accountManager.getAccountInfo(), true)).execute();
        }
    }

    private void showMessage(String message) {
        messageDialog.showAlert(message, "确定", null);
    }

    /**
     * Binds the views, then reads positional intent extras: "0" is the product id and "2" is the
     * mode. In mode "1", a missing callback or product id finishes the activity with result 0
     * before the account store is created.
     */
    private void initViews() {
        inputViews = new ArrayList();

        activity.setContentView(R.layout.netease_mpay__login_urs);
        accountInput = (AutoCompleteTextView) activity.findViewById(R.id.netease_mpay__account);
        passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__pw);
        inputViews.add(accountInput);
        inputViews.add(passwordInput);
        clearAccountButton = activity.findViewById(R.id.netease_mpay__account_del);
        clearPasswordButton = activity.findViewById(R.id.netease_mpay__pw_del);
        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login);
        registerButton = activity.findViewById(R.id.netease_mpay__reg);
        forgetPasswordButton = activity.findViewById(R.id.netease_mpay__forget_pw);
        resources = activity.getResources();
        messageDialog = new ConfirmDialog(activity);

        Intent intent = activity.getIntent();
        productId = intent.getStringExtra("0");
        loginMode = intent.getStringExtra("2");
        if (loginMode.equals("1")) {
            long callbackId = intent.getLongExtra("3", -1L);
            // The callback is looked up in a static registry by the id passed in the intent; -1
            // means no callback was supplied.
            callback = (callbackId == -1) ? null : (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
            if (callback == null || productId == null) {
                activity.setResult(0);
                activity.finish();
                return;
            }
        } else {
            // Other modes may carry a message to show on open and extra info that prefills the
            // account field.
            String suggestedMessage = intent.getStringExtra("4");
            if (suggestedMessage != null) {
                showMessage(suggestedMessage);
            }
            extraInfo = intent.getStringExtra("5");
        }

        accountManager = new AccountStore(activity, productId);
        accountInfo = accountManager.getAccountSettings();
        accounts = accountManager.loadAccounts(1);
    }

    private void bindListeners() {
        // Stops here when initViews has already finished the activity, because the later steps
        // need state that initViews sets only on success.
        if (isActivityFinishing()) return;

        setTitle(activity.getString(R.string.netease_mpay__login_by_urs));

        setupAccountDropdown();
        setupPasswordListeners();

        LoginClickListener loginListener = new LoginClickListener();
        loginButton.setOnClickListener(loginListener);
        registerButton.setOnClickListener(new RegisterClickListener(this));
        forgetPasswordButton.setOnClickListener(new ForgetPasswordClickListener(this));

        updateAccountClearButton();
        updateClearButton(passwordInput, clearPasswordButton);
    }

    private void setupAccountDropdown() {
        ArrayList usernames = new ArrayList();
        for (Object obj : accounts) {
            usernames.add(((AccountStore.AccountRecord) obj).accountName);
        }
        if (extraInfo != null) {
            // With prefilled extra info, the cursor starts hidden; AccountClickListener shows it
            // again on the first tap.
            accountInput.setCursorVisible(false);
        }
        // The account is prefilled only when both fields are empty and at least one saved account
        // exists.
        if (accountInput.getText().toString().equals("") && passwordInput.getText().toString().equals("")) {
            if (usernames.size() != 0) {
                fillAccount(extraInfo, false, true);
            }
        }

        final String[] accountNames = (String[]) usernames.toArray(new String[usernames.size()]);
        accountWatcher = AutoCompleteHelper.attachAutoComplete(activity, accountInput, R.layout.netease_mpay__login_dropdown_urs_item, R.id.netease_mpay__login_username,
                accountNames, null);
        // The watcher returned by attachAutoComplete is detached when isTablet is false.
        if (!AutoCompleteHelper.isTablet(activity)) {
            accountInput.removeTextChangedListener(accountWatcher);
        }

        accountInput.setOnItemClickListener(new AccountItemClickListener(this));
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        clearAccountButton.setOnClickListener(new ClearAccountListener(this));
        accountInput.setOnClickListener(new AccountClickListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
    }

    private void setupPasswordListeners() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new UrsPasswordFocusListener(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));
    }

    /**
     * Clears the current placeholder, then writes a fresh one (5 random bytes, encoded) only if
     * the password is empty and the typed, non-empty account has a saved token.
     * lastAutoFillPassword is assigned before setText, so the password watcher that fires during
     * setText sees matching text and records no edit. passwordEdited is then reset in case an
     * earlier edit had set it.
     */
    final void autoFillPassword() {
        lastAutoFillPassword = null;

        String password = passwordInput.getText().toString();
        if (password.equals("")) {
            String typedInAccount = accountInput.getText().toString();
            AccountStore.AccountRecord record = findAccount(typedInAccount);
            if (record != null && record.token != null && !typedInAccount.equals("")) {
                // placeholder text standing in for a saved token
                byte[] bytes = CommonUtils.randomBytes(5);
                lastAutoFillPassword = BitmapUtils.encode(bytes);
                passwordInput.setText(lastAutoFillPassword);
                passwordEdited = false;
            }
        }
    }

    /**
     * Polls the account dropdown for 700 ms from the moment of the call.
     */
    final void scheduleDropdownCheck() {
        startDropdownPoll(700L);
    }

    /**
     * Same visibility rule as updateClearButton, applied to the account field and its clear
     * button.
     */
    final void updateAccountClearButton() {
        final String text = accountInput.getText().toString();
        if (!accountInput.isFocused() || text == null || text.equals("")) {
            clearAccountButton.setVisibility(View.GONE);
        } else {
            clearAccountButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabled only when the password is non-empty and the account is non-empty and accepted by
     * PhoneMasker.
     */
    final void updateLoginButton() {
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            loginButton.setEnabled(false);
        } else {
            final String account = accountInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                loginButton.setEnabled(false);
            } else if (!PhoneMasker.isValidAccount(account)) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }
    }

    /**
     * True only while the field still holds the current placeholder and no edit has been recorded.
     * For example, right after an auto-fill it returns true; typing one character and then
     * deleting it makes it false, because passwordEdited stays set.
     */
    final boolean isPasswordUnchanged() {
        final String password = passwordInput.getText().toString();
        return (lastAutoFillPassword != null && lastAutoFillPassword.equals(password) && !passwordEdited);
    }

    private void startDropdownPoll(long amountTime) {
        // The current elapsed-realtime clock becomes the poll's start, so the task's timeout and
        // interval steps are measured from this call.
        long timeStart = SystemClock.elapsedRealtime();
        new DropdownPollTask(this, timeStart, amountTime);
    }

    @Override
    public boolean handleBackPressed() {
        // Back reports result code 2 and, in callback mode, notifies the callback before the base
        // class handles the press.
        if (loginMode.equals("1") && callback != null) {
            callback.onDialogFinish();
        }
        activity.setResult(2);
        return super.handleBackPressed();
    }

    @Override
    public boolean isActionBarEnabled() {
        // Follows the same cancel path as back, but finishes the activity itself and returns true.
        if (loginMode.equals("1") && callback != null) {
            callback.onDialogFinish();
        }
        activity.setResult(2);
        activity.finish();
        return true;
    }

    /**
     * Validates the input before starting LoginTask. An empty password shows an error, refreshes
     * the saved token for the typed account and focuses the password field; otherwise an empty or
     * invalid account shows its own error.
     */
    private class LoginClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View view) {
            if (passwordInput.getText().toString().length() != 0) {
                // The dropdown and keyboard are hidden before validation so that an error dialog
                // is not covered.
                accountInput.dismissDropDown();
                KeyboardUtils.hideKeyboard(activity, view.getWindowToken());

                final String username = accountInput.getText().toString();
                if (username.equals("")) {
                    showMessage(resources.getString(R.string.netease_mpay__login_login_failed_urs_empty));
                } else if (!PhoneMasker.isValidAccount(username)) {
                    showMessage(resources.getString(R.string.netease_mpay__login_login_failed_urs_format_error));
                } else {
                    (new LoginTask()).execute();
                }
            } else {
                showMessage(resources.getString(R.string.netease_mpay__login_login_failed_password_empty));
                final String typedInAccount = accountInput.getText().toString();
                autoLoginAccount(typedInAccount);
                passwordInput.requestFocus();
            }
        }
    }
}
