/*
 * Shows a phone login screen with two modes, SMS captcha and password, and reports outcomes
 * through a MobileLoginCallback found by an id in the fragment arguments. onCreate reads the
 * account, phone and password flag, onCreateView binds the views, and initListeners wires the tabs
 * and buttons and picks the starting mode. SMS mode runs a countdown and hands sending and login
 * to SmsSendTask and SmsLoginTask through small listener classes in this package that read this
 * fragment's package-private fields. Password mode runs LoginTask, which registers the device when
 * needed, logs in in two server steps and maps error codes to dialogs or callbacks.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.ResultHolder;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.app.widget.BitmapUtils;
import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.KeyboardUtils;
import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class MobileLoginFragment extends BaseFragment {

    /**
     * Outcomes the host must handle; onOpen and onCancel, also called from this fragment, are not
     * declared here and so come through WebLinkListener.
     */
    public interface MobileLoginCallback extends WebLinkListener {
        void onPhoneError(String phone);

        void onAction(WebLinkType linkType);

        void onLoginSuccess(String displayName, String gameId, String username, String password, String product);

        void onVerifyPhone(String phone);
    }

    /**
     * These are set in onCreate and read directly by the helper classes in this package, so they
     * must be set before any listener runs.
     */
    MobileLoginCallback callback;
    Activity activity;
    Resources resources;
    String phoneNumber;
    String accountName;
    /**
     * When false, the screen starts in SMS mode, hides the password tab and requests a captcha at
     * once.
     */
    private boolean hasPassword = false;

    private TextView smsTab;
    private LinearLayout smsLayout;
    private TextView getCaptchaButton;
    private TextView captchaCountdown;
    private EditText captchaInput;
    /**
     * Built in bindViews, started by showCountdown, and cancelled by resetCaptchaButton,
     * showSmsConfirm and onDestroyView.
     */
    private ViewUtils.CountdownHelper countdownTimer;
    private Button smsLoginButton;
    private TextView passwordTab;
    private LinearLayout passwordLayout;
    /**
     * Package-private so PasswordClearClick and PasswordFocusListener can reach the field and its
     * clear icon.
     */
    EditText passwordInput;
    ImageView passwordClear;
    private Button loginButton;

    /**
     * Set by SendSmsDialogClick while SEND_SMS is being asked for; onRequestPermissionsResult runs
     * it and sets it back to null.
     */
    Runnable pendingPermissionAction;

    /**
     * Password login: onPreExecute builds the API client and store and shows a loading dialog,
     * doInBackground runs doLogin, and onPostExecute turns the result and status flags into a
     * dialog or callback. Its accountName field holds the login name (PasswordLoginClick passes
     * phoneNumber) and shadows the fragment's, which is why onPreExecute names
     * MobileLoginFragment.this.accountName.
     */
    class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        String accountName;
        private String password;
        private LoadingDialog loadingDialog;
        /**
         * Read in onPreExecute and read again in doLogin after any device save; handleResult takes
         * deviceId from it.
         */
        private AccountStore.AccountInfo session;
        /**
         * Set by doLogin's error handling on the background thread and read by handleResult on the
         * UI thread once the task has finished.
         */
        private boolean frozen;
        private boolean locked;
        private boolean needSmsVerify;
        private LoginApiClient loginApi;
        private AccountStore accountStore;

        public LoginTask(String accountName, String password) {
            this.accountName = accountName;
            this.password = password;
        }

        /**
         * Ensures a registered device, logs in with the password to get an ssn and token, then
         * exchanges them for a user login and saves it. ApiExceptions are rethrown after setting a
         * flag or clearing the stores, except codes 10 and 11 on the second step, which return a
         * result with bound or verified set.
         */
        private ResultHolder.Result doLogin() throws LoginApiClient.ApiException {
            //status
            frozen = false;
            locked = false;
            needSmsVerify = false;
            // device session
            if (session == null || null == session.key || null == session.deviceId || null == session.udid) {
                // Reached when there is no stored session, or when deviceKey, deviceId or
                // ursDeviceId is null. The device is registered again and all four values are
                // saved.
                // Stays -1 and is sent as such when the package lookup fails.
                int appVersion = -1;
                PackageManager packageManager = activity.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(
                            activity.getPackageName(), 0);
                    appVersion = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // the version stays -1
                }
                String uuId = DeviceInfo.getUniqueId(activity);
                LoginApiClient.DeviceRegistration registered = loginApi.registerDevice(appVersion, BitmapUtils.encode(DeviceInfo.getDeviceKey(activity)), Build.MODEL, Build.VERSION.SDK_INT, DeviceInfo.getScreenSize(activity), uuId);
                // The new device is saved together with the same unique id that was sent at
                // registration.
                accountStore.saveDevice(registered.deviceId, registered.deviceKey, registered.ursDeviceId, uuId);
            } else if (null == session.hardwareId) {
                String uuId = DeviceInfo.getUniqueId(activity);
                accountStore.saveDevice(session.deviceId, session.key, session.udid, uuId);
            }

            // Re-read so the steps below use the values just saved; without it a freshly
            // registered device would still be read from the old session, whose values were null.
            session = accountStore.getAccountInfo();
            // ursmobile login
            LoginApiClient.MobileLoginResult mobileLogin;
            try {
                // The password is sent GBK-encoded, encrypted and encoded by encryptPassword.
                mobileLogin = loginApi.loginByPassword(session.udid, session.key, accountName, encryptPassword(password));
            } catch (LoginApiClient.ApiException e) {
                // Code 2 wipes the device and the stored accounts, so the next run registers
                // again; codes 7, 8 and 12 set the flag that handleResult turns into a dialog.
                // Every code is rethrown.
                if (2 == e.code) {
                    accountStore.clearDevice();
                    accountStore.clearAccounts();
                } else if (7 == e.code) {
                    accountStore.findAccount(accountName);
                    // 冻结
                    frozen = true;
                } else if (8 == e.code) {
                    // 需要短信校验
                    needSmsVerify = true;
                } else if (12 == e.code) {
                    // 锁定
                    accountStore.findAccount(accountName);
                    locked = true;
                }
                throw e;
            }
            // Saved before the second step, so the account stays stored even if the user login
            // fails.
            accountStore.save(accountName, mobileLogin.ydAccount, mobileLogin.ssn, mobileLogin.token);
            LoginResult loginResult = new LoginResult();
            loginResult.account = mobileLogin.ssn;
            // user login
            LoginApiClient.UserLoginInfo userLogin;
            try {
                // The second step exchanges the ssn and token from the first for the user login.
                userLogin = loginApi.loginByUrsMobile(session.udid, mobileLogin.ssn, mobileLogin.token);
            } catch (LoginApiClient.ApiException e) {
                // The throw at the end of this block is caught by the catch just below it, so the
                // original error and any error from getSecurityStatus run through the same code
                // ladder. Example: code 11 fetches the email into token, rethrows, and the ladder
                // returns a result with verified set instead of failing.
                try {
                    if (11 == e.code) {
                        loginResult.token = loginApi.getSecurityStatus(session.udid, session.key, mobileLogin.token, accountName).email;
                    }
                    throw e;
                } catch (LoginApiClient.ApiException ex) {
                    if (2 == ex.code) {
                        accountStore.clearDevice();
                        accountStore.clearAccounts();
                    } else if (7 == ex.code) {
                        accountStore.findAccount(accountName);
                        // 冻结
                        frozen = true;
                    } else if (8 == ex.code) {
                        // 需要短信校验
                        needSmsVerify = true;
                    } else if (10 == ex.code) {
                        // Codes 10 and 11 end the task successfully with no userInfo, which
                        // handleResult then ignores.
                        loginResult.bound = true;
                        return new ResultHolder.Result().setData(loginResult);
                    } else if (11 == ex.code) {
                        loginResult.verified = true;
                        return new ResultHolder.Result().setData(loginResult);
                    } else if (12 == ex.code) {
                        // 锁定
                        accountStore.findAccount(accountName);
                        locked = true;
                    }
                    throw ex;
                }
            }
            // When needsEmail() is true the email from getSecurityStatus goes into
            // loginResult.token; a code 2 failure here also wipes device and accounts before
            // rethrowing.
            if (userLogin.needsEmail()) {
                try {
                    loginResult.token = loginApi.getSecurityStatus(session.udid, session.key, mobileLogin.token, accountName).email;
                } catch (LoginApiClient.ApiException e) {
                    if (2 == e.code) {
                        accountStore.clearDevice();
                        accountStore.clearAccounts();
                    }
                    throw e;
                }
            }
            // Looked up by ssn so an existing remark and hidden flag carry over to the saved
            // login; with no record they become null and false.
            AccountStore.AccountRecord account = accountStore.findAccount(mobileLogin.ssn);
            // The next verify time is now plus nextVerify seconds as milliseconds, e.g. nextVerify
            // 3600 adds 3,600,000 ms; 1000L makes the product long so a large value cannot wrap as
            // int arithmetic.
            accountStore.saveLogin(userLogin.id, userLogin.token,
                    userLogin.extAccessToken, accountName,
                    mobileLogin.ydAccount, mobileLogin.ssn, mobileLogin.token, true,
                    account != null ? account.remark : null, account != null ? account.hidden : false,
                    new Date().getTime() + userLogin.verifyStatus.nextVerify * 1000L, true, true, true);
            loginResult.userInfo = userLogin;
            return new ResultHolder.Result().setData(loginResult);
        }

        /**
         * Turns an ApiException into an error result with its message, so the task returns instead
         * of throwing; the flags set before the throw tell handleResult which dialog to show.
         */
        protected ResultHolder.Result runInBackground(Integer... voids) {
            ResultHolder.Result result;
            try {
                result = doLogin();
            } catch (LoginApiClient.ApiException e) {
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return result;
        }

        /**
         * Runs on the UI thread. On failure the flags are checked in order frozen, locked,
         * needSmsVerify, and only with none set does the server message go to onOpen. On success,
         * a result without userInfo is ignored, a needSms of -1 leads to the SMS guide, and
         * otherwise the user data and session.deviceId go to onLoginSuccess.
         */
        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so it closes on every path.
            loadingDialog.dismiss();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            if (!result.success) {
                if (frozen) {
                    // Confirming sends the login name to onVerifyPhone; cancelling calls onCancel.
                    dialog.showConfirm(String.format(activity.getString(R.string.netease_mpay__login_mobile_account_freeze), accountName), activity.getString(R.string.netease_mpay__login_mobile_account_to_unfreeze), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onVerifyPhone(accountName);
                        }
                    }, activity.getString(R.string.netease_mpay__login_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onCancel();
                        }
                    }, false);
                } else if (locked) {
                    // Confirming sends the login name to onPhoneError; cancelling calls onCancel.
                    dialog.showConfirm(String.format(activity.getString(R.string.netease_mpay__login_mobile_account_lock), accountName), activity.getString(R.string.netease_mpay__login_mobile_account_to_unlock), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onPhoneError(accountName);
                        }
                    }, activity.getString(R.string.netease_mpay__login_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onCancel();
                        }
                    }, false);
                } else if (needSmsVerify) {
                    // Confirming switches this fragment to SMS mode instead of leaving the screen.
                    dialog.showConfirm(activity.getString(R.string.netease_mpay__login_mobile_login_force_sms_guide), activity.getString(R.string.netease_mpay__login_mobile_account_to_verify), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchLoginMode(true);
                        }
                    }, activity.getString(R.string.netease_mpay__login_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onCancel();
                        }
                    }, false);
                } else {
                    callback.onOpen(result.error);
                }
            } else if (((LoginResult) result.data).userInfo == null) {
                // Codes 10 and 11 carry bound or verified and no user login, so, as in
                // SmsLoginTask, there is nothing to report.
                return;
            } else if (((LoginResult) result.data).userInfo.verifyStatus.needSms == -1) {//需要短信校验
                // A successful login whose verifyStatus.needSms is -1 gets the same SMS guide as
                // error code 8.
                dialog.showConfirm(activity.getString(R.string.netease_mpay__login_mobile_login_force_sms_guide), activity.getString(R.string.netease_mpay__login_mobile_account_to_verify), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchLoginMode(true);
                    }
                }, activity.getString(R.string.netease_mpay__login_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }, false);
            } else {
                // session is the copy re-read in doLogin, so deviceId includes a device registered
                // during this login.
                callback.onLoginSuccess(((LoginResult) result.data).userInfo.displayUsername, session.deviceId, ((LoginResult) result.data).userInfo.id, ((LoginResult) result.data).userInfo.token, ((LoginResult) result.data).userInfo.extAccessToken);
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer[] params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result asyncResult) {
            handleResult(asyncResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doLogin uses them on the background thread.
            loginApi = new LoginApiClient(activity, MobileLoginFragment.this.accountName);
            accountStore = new AccountStore(activity, MobileLoginFragment.this.accountName);
            session = accountStore.getAccountInfo();
            // Shown before the background work starts; handleResult dismisses it.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(R.string.netease_mpay__login_login_in_progress);
            loadingDialog.show();
        }
    }

    /**
     * Converts the password to GBK bytes, encrypts them and encodes the result with BitmapUtils.
     */
    private String encryptPassword(String password) {
        try {
            return BitmapUtils.encode(BitmapUtils.encrypt(password.getBytes("GBK")));
        } catch (UnsupportedEncodingException e) {
            DebugLog.log("unsupported encoding");
        }
        return password;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Bundle bundle = getArguments();
        // The keys must match those the creator put in the Bundle; getArguments must not return
        // null here.
        accountName = bundle.getString("1");
        phoneNumber = bundle.getString("2");
        hasPassword = bundle.getBoolean("passset");

        // If this lookup gives null, onCreateView returns no view.
        callback = (MobileLoginCallback) MobileLoginFlow.getCallbackById(bundle.getLong("0"));
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_or_pw, container, false);
        activity = getActivity();
        // The layout is inflated first, but views are bound and returned only with a live activity
        // and a callback; otherwise null is returned and no listener is set.
        if (null == activity || activity.isFinishing() || null == callback) {
            return null;
        }
        bindViews(fragmentView);
        initListeners();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Cancelled along with the views, since its finish callback resets getCaptchaButton and
        // captchaCountdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void bindViews(View contentView) {
        smsTab = (TextView) contentView.findViewById(R.id.netease_mpay__login_mobile_login_sms_active);
        smsLayout = (LinearLayout) contentView.findViewById(R.id.netease_mpay__login_sms);
        passwordTab = (TextView) contentView.findViewById(R.id.netease_mpay__login_mobile_login_password_active);
        passwordLayout = (LinearLayout) contentView.findViewById(R.id.netease_mpay__login_password);

        captchaInput = (EditText) contentView.findViewById(R.id.netease_mpay__login_captcha);
        getCaptchaButton = (TextView) contentView.findViewById(R.id.netease_mpay__login_get_captcha);
        captchaCountdown = (TextView) contentView.findViewById(R.id.netease_mpay__login_captcha_countdown);
        smsLoginButton = (Button) contentView.findViewById(R.id.netease_mpay__login_sms_login);
        // Its finish callback restores the captcha button with the get-again label.
        countdownTimer = new ViewUtils.CountdownHelper(captchaCountdown,
                60, 1,
                new CountdownFinishListener(this));

        TextView tip = (TextView) contentView.findViewById(R.id.netease_mpay__login_mobile_info);
        // The phone number is masked by PhoneMasker before it goes into the tip.
        tip.setText(String.format(resources.getString(R.string.netease_mpay__login_mobile_login_verify_number),
                PhoneMasker.mask(phoneNumber)));

        passwordInput = (EditText) contentView.findViewById(R.id.netease_mpay__pw);
        passwordClear = (ImageView) contentView.findViewById(R.id.netease_mpay__pw_del);
        loginButton = (Button) contentView.findViewById(R.id.netease_mpay__login_login_pw);
    }

    /**
     * The clear icon shows and login is enabled only when the field has text and focus; e.g. a
     * filled field that loses focus hides the icon and disables the button.
     */
    final void updatePasswordClear(EditText passwordInput, ImageView passwordClear) {
        if (passwordInput.getText().toString().equals("") || !passwordInput.isFocused()) {
            passwordClear.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        } else {
            passwordClear.setVisibility(View.VISIBLE);
            loginButton.setEnabled(true);
        }
    }

    /**
     * Checks the trimmed captcha and runs SmsLoginTask, passing each of its four outcomes to the
     * fragment callback.
     */
    class SmsLoginClick extends ViewUtils.SafeClickListener {

        private SmsLoginClick() {
        }

        @Override
        protected void onSafeClick(View v) {
            KeyboardUtils.hideKeyboard(activity, v.getWindowToken());
            String captchaString = captchaInput.getText().toString().trim();
            // A blank or all-space captcha is rejected with a message and no request is sent.
            if (captchaString.equals("")) {
                callback.onOpen(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else {
                new SmsLoginTask(activity, accountName, phoneNumber, captchaString, new SmsLoginTask.LoginCallback() {
                    @Override
                    public void onAccountInvalid(String username) {
                        // Both account outcomes ignore their argument and pass the fragment's
                        // phone number.
                        callback.onVerifyPhone(phoneNumber);
                    }

                    @Override
                    public void onAccountLocked(String phone) {
                        callback.onPhoneError(phoneNumber);
                    }

                    @Override
                    public void onLoginSuccess(String displayName, String gameId, String username, String password, String product) {
                        callback.onLoginSuccess(displayName, gameId, username, password, product);
                    }

                    @Override
                    public void onLoginError(String msg) {
                        callback.onOpen(msg);
                    }
                }).execute();
            }
        }
    }

    private class PasswordLoginClick extends ViewUtils.SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            KeyboardUtils.hideKeyboard(activity, v.getWindowToken());
            // Not trimmed, unlike the captcha, so spaces count as part of the password; only a
            // fully empty field is rejected.
            String passwordString = passwordInput.getText().toString();
            if (passwordString.equals("")) {
                callback.onOpen(resources.getString(R.string.netease_mpay__login_login_failed_password_empty));
            } else {
                // The phone number serves as the login name for password login.
                new LoginTask(phoneNumber, passwordString).execute();
            }
        }
    }

    /**
     * Must run after bindViews. resetCaptchaButton(false) installs the captcha click listener, so
     * it has to come before performClick below.
     */
    private void initListeners() {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        passwordTab.setOnClickListener(new PasswordTabClick(this));
        passwordTab.setVisibility(View.VISIBLE);
        smsTab.setOnClickListener(new SmsTabClick(this));
        smsLoginButton.setOnClickListener(new SmsLoginClick());
        loginButton.setOnClickListener(new PasswordLoginClick());
        resetCaptchaButton(false);

        switchLoginMode(!hasPassword);
        if (!hasPassword) {//没有密码的时候 自动点发送短信
            // Without a password the captcha request starts right away through GetCaptchaClick,
            // and the password tab is hidden so SMS is the only mode.
            getCaptchaButton.performClick();
            passwordTab.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one layout and hides the other, focuses its input, then posts ShowKeyboardRunnable so
     * the keyboard is asked for after the focus request has been queued.
     */
    final void switchLoginMode(boolean sms) {
        smsLayout.setVisibility(sms ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(sms ? View.GONE : View.VISIBLE);
        if (!sms) {
            // Password listeners are bound only when password mode is shown.
            bindPasswordInput();
        }
        View view;
        if (sms) {
            view = captchaInput;
        } else {
            view = passwordInput;
        }
        view.requestFocus();
        view.post(new ShowKeyboardRunnable(this, view));
    }

    private void bindPasswordInput() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updatePasswordClear(passwordInput, passwordClear);
            }
        });
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordClear.setOnClickListener(new PasswordClearClick(this));
        updatePasswordClear(passwordInput, passwordClear);
    }

    /**
     * true sets the get-again label, used after an error or when the countdown ends; false sets
     * the first-time label. The click listener is installed only for false, in initListeners, and
     * later calls keep it.
     */
    final void resetCaptchaButton(boolean canGetAgain) {
        getCaptchaButton.setVisibility(View.VISIBLE);
        captchaCountdown.setVisibility(View.GONE);
        countdownTimer.cancel();
        getCaptchaButton.setText(canGetAgain ? resources.getString(R.string.netease_mpay__login_get_captcha_again) :
                resources.getString(R.string.netease_mpay__login_get_captcha));
        if (!canGetAgain) {
            getCaptchaButton.setOnClickListener(new GetCaptchaClick(this));
        }
    }

    final void showCountdown() {
        getCaptchaButton.setVisibility(View.GONE);
        captchaCountdown.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    /**
     * Stops the countdown, shows the get-captcha button again and asks the user to send code to
     * phone; confirming goes through SendSmsDialogClick, and cancelling has no listener.
     */
    final void showSmsConfirm(final String ydAccount, final String phone, String code) {
        getCaptchaButton.setVisibility(View.VISIBLE);
        captchaCountdown.setVisibility(View.GONE);
        countdownTimer.cancel();
        final ConfirmDialog upSmsDialog = new ConfirmDialog(activity);
        String msg = String.format(resources.getString(R.string.netease_mpay__login_upload_sms), phone, code);
        upSmsDialog.showConfirm(msg, activity.getString(R.string.netease_mpay__login_send_captcha),
                new SendSmsDialogClick(this, phone, code, upSmsDialog, msg),
                activity.getString(R.string.netease_mpay__login_cancel), null, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing to do unless SendSmsDialogClick left an action waiting.
        if (pendingPermissionAction == null) {
            return;
        }
        int permissionsLen = permissions.length;
        switch (requestCode) {
            // request code used for the SEND_SMS permission
            case 1:
                // The action runs when SEND_SMS is in the list, whatever grantResults say;
                // SendSmsPermissionRunnable checks SmsHelper.canSendSms itself.
                for (int i = 0; i < permissionsLen; i++) {
                    if (Manifest.permission.SEND_SMS.equals(permissions[i])) {
                        pendingPermissionAction.run();
                        pendingPermissionAction = null;
                    }
                }
                break;
        }
    }
}
