/*
 * Lets a user turn a locally stored login entry into a bound account by entering an account name
 * and password. onCreate applies the theme and then runs initViews, which reads the route info,
 * account name, ticket, mode and callback id from the launching intent, followed by bindListeners,
 * which wires the fields and buttons. A valid click starts BindLoginTask: it hashes the password
 * on the UI thread, registers the device in the background if needed, calls loginWithBind, and
 * updates the local stores. Results go back through the activity result, or also through the
 * registered PageCallback when mode is 2.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AutoCompleteHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

import java.io.UnsupportedEncodingException;

public class BindUrsLoginPage extends BasePage {

    private AlertHelper dialog;
    Resources resources;

    LocalStore accountManager;

    String accountName;
    /**
     * Stays -1 until read from the intent. Value 2 means results are also delivered to callback,
     * so a missing callback in that mode closes the page at once.
     */
    int mode = -1;

    AutoCompleteTextView ursInput;

    ListView ursList;
    ImageView ursClearButton;
    EditText passwordInput;
    ImageView passwordClearButton;

    Button bindButton;
    private LinearLayout registerUrsLayout;
    private LinearLayout forgetPasswordLayout;
    private ImageView backButton;

    /**
     * The entry found by ticket in initViews. bindAccount accepts it only when its type is 2 and
     * its token is non-null.
     */
    LocalStore.StoredEntry tokenInfo;
    RouteInfo bindInfo;
    String ticket;
    PageCallback callback;

    private TextWatcher ursTextWatcher;

    /**
     * Orientation recorded by initViews. onConfigurationChanged compares against it and rebuilds
     * the layout only when it flips.
     */
    private boolean landscape = false;

    public BindUrsLoginPage(FragmentActivity a) {
        super(a);
    }

    private void showMessage(String s, int i) {
        dialog.showMessage(s);
    }

    /**
     * Calls setText only when the text actually differs, so the attached text watchers are not
     * re-run for identical text; null clears the field. Scanner input also schedules the dropdown
     * dismissal.
     */
    void setUrsText(String s, boolean bFromScanner) {
        if(s == null)
        {
            ursInput.setText("");
        } else if (!ursInput.getText().toString().equals(s)) {
            ursInput.setText(s);
        }
        updateUrsClearButton();
        if(bFromScanner)
        {
            scheduleRefresh();
        }
    }

    /**
     * Hands DropdownDismissTask the current elapsedRealtime reading plus the delay, using a clock
     * that does not jump when wall time changes.
     */
    private void scheduleHide(long runTime) {
        new DropdownDismissTask(this, SystemClock.elapsedRealtime(), runTime);
    }


    /**
     * Produces the hex string of CommonUtils.digestBytes over the password bytes. BindLoginTask
     * sends this hex value to loginWithBind in place of the typed password.
     */
    private String encodePassword(String passwordStr) {
        byte[] digest = null;
        try {
            digest = CommonUtils.digestBytes(passwordStr.getBytes(StringDecoder.decode("")));
            passwordStr = CommonUtils.bytesToHex(digest);
        } catch (UnsupportedEncodingException e) {
            Logger.log(StringDecoder.decode(""));
        }
        return passwordStr;
    }

    /**
     * Can run more than once; onConfigurationChanged calls it again after a rotation. Because
     * setContentView replaces the view tree, every view reference is looked up again here, and the
     * intent extras and LocalStore are reloaded.
     */
    private void initViews() {
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_bind_urs_login);
        ursInput = (AutoCompleteTextView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs);
        passwordInput = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__login_password);

        ursClearButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_deletion);
        passwordClearButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_password_deletion);

        bindButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__login_bind);

        registerUrsLayout = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_regist_urs);
        forgetPasswordLayout = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_forget_password);
        backButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_back);
        resources = activity.getResources();
        dialog = new AlertHelper(activity);

        ursList = (ListView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_list);
        Intent intent = activity.getIntent();
        bindInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // The orientation is forced only when route info was passed.
        if(bindInfo != null) {
            PayHelper.setOrientation(activity, bindInfo.code);
        }
        accountName = intent.getStringExtra(StringDecoder.decode(""));
        ticket = intent.getStringExtra(StringDecoder.decode(""));
        mode = intent.getIntExtra(StringDecoder.decode(""), -1);
        long callbackId = intent.getLongExtra(StringDecoder.decode(""), -1);
        // -1 means no callback was supplied. Any other id is looked up in
        // LoginController.callbackRegistry, and the lookup can still yield null.
        if(callbackId == -1) {
            callback = null;
        } else {
            callback = (PageCallback) LoginController.callbackRegistry.get(callbackId);
        }

        // Mode 2 cannot report without a callback, so the page cancels itself. In that branch
        // accountManager and tokenInfo stay unset, which is why bindListeners checks
        // isActivityFinishing first.
        if (mode == 2 && callback == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            accountManager = new LocalStore(activity, accountName);
            tokenInfo = accountManager.getEntryForMode(ticket);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Result code 2 marks a back-out; in mode 2 the callback is told as well.
        activity.setResult(2);
        if(2 == mode && callback != null) {
            callback.onBack();
        }
        return super.onBackPressed();
    }

    private void bindListeners() {
        // Skipped when initViews has already finished the activity, because the stores these
        // listeners rely on were never created.
        if(!isActivityFinishing()) {
            initUrsAutoComplete();
            initPasswordListeners();

            LoginClickListener loginClickListener = new LoginClickListener();

            ViewUtils.setButtonEnabled(bindButton, isInputValid());
            bindButton.setOnClickListener(loginClickListener);

            registerUrsLayout.setOnClickListener(new LoginButtonClickListener(this));
            forgetPasswordLayout.setOnClickListener(new ForgetPasswordClickListener(this));
            backButton.setOnClickListener(new BackButtonListener(this));

            // Mode 2 offers no back arrow, so leaving goes through the cancel control or the
            // system back key.
            if (mode == 2) {
                backButton.setVisibility(View.GONE);
            }

            updateUrsClearButton();
            updateClearButton(passwordInput, passwordClearButton);
            activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new ClosePageListener(this));
        }
    }

    final void scheduleRefresh() {
        scheduleHide(700L);
    }

    final void updateUrsClearButton() {
        // Shown only while the field both has focus and holds text; any other case hides the clear
        // icon.
        if (ursInput.isFocused() && ursInput.getText().toString() != null && !ursInput.getText().toString().equals("")) {
            ursClearButton.setVisibility(View.VISIBLE);
        } else {
            ursClearButton.setVisibility(View.GONE);
        }
    }

    void updateClearButton(EditText e, ImageView clearButton) {
        if (!e.getText().toString().equals("") && e.isFocused()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    private void initUrsAutoComplete()  {
        // The helper's watcher is kept in ursTextWatcher so onConfigurationChanged can detach and
        // re-attach it. On non-tablets it is removed right away, leaving suggestions active only
        // on tablets.
        ursTextWatcher = AutoCompleteHelper.attachAutoComplete(activity, ursInput, ResourceIds.LayoutIds.netease_mpay__login_dropdown_urs_item,
                ResourceIds.Ids.netease_mpay__login_username, null, null);

        if (!AutoCompleteHelper.isTablet(activity)) {
            ursInput.removeTextChangedListener(ursTextWatcher);
        }

        ursInput.setOnItemClickListener(new UrsItemClickListener(this));

        ursInput.setOnFocusChangeListener(new UrsFocusChangeListener(this));

        ursClearButton.setOnClickListener(new ResetFieldsListener(this));

        ursInput.setOnClickListener(new UrsClickListener(this));

        ursInput.addTextChangedListener(new UrsTextWatcher(this));
    }
    
    final boolean isInputValid() {
        String ursStr = ursInput == null ? "" : ursInput.getText().toString().trim();
        String passwordStr = passwordInput == null ? "" : passwordInput.getText().toString().trim();

        return !ursStr.equals("") && !passwordStr.equals("");
    }

    private void initPasswordListeners() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new FieldFocusListener(this));

        passwordClearButton.setOnClickListener(new PasswordClearListener(this));
    }

    private void showTokenExpired() {
        // The alert cannot be dismissed by back or outside touch, so the user must confirm through
        // BindConfirmClickListener.
        new AlertHelper(activity).showAlertNotCancelable(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired), StringDecoder.decode(""), new BindConfirmClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. In mode 2, result 0 forwards the data to the callback
        // and result 3 shows the expiry alert. Otherwise, results 0 and 3 are passed on with
        // copied extras (only when data exists), result 1 is passed on without data, and other
        // codes are ignored.
        if(requestCode == 1) {
            if(mode == 2) {
                if(resultCode == 0) {
                    handleBindResult(data, resultCode);
                } else if(resultCode == 3) {
                    showTokenExpired();
                }
            } else {
                if(resultCode == 0 || resultCode == 3) {
                    if(data != null) {
                        Intent tmpIntent = new Intent();
                        tmpIntent.putExtras(data);
                        activity.setResult(resultCode, tmpIntent);
                        activity.finish();
                    }
                } else if(resultCode == 1) {
                    activity.setResult(1);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The watcher is removed first so it is never attached twice, then re-added only on
        // tablets. On phones any open dropdown is closed.
        ursInput.removeTextChangedListener(ursTextWatcher);
        boolean isTablet = AutoCompleteHelper.isTablet(activity);
        if(isTablet) {
            ursInput.addTextChangedListener(ursTextWatcher);
        } else {
            ursInput.dismissDropDown();
        }

        int orientation = activity.getResources().getConfiguration().orientation;

        final boolean newLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Only a real orientation flip rebuilds the page. For example, portrait to landscape
        // re-runs initViews and bindListeners on the new layout, while other changes keep the
        // current views.
        if(landscape != newLandscape) {
            initViews();
            bindListeners();
        }
    }

    /**
     * Null data is ignored and the page stays open. Otherwise four extras become a LoginResult of
     * type 1 for the callback, and the page finishes with the given code.
     */
    private void handleBindResult(Intent data, int resultCode) {
        if(data != null) {
            String ursAccount = data.getStringExtra(StringDecoder.decode(""));
            String ursToken = data.getStringExtra(StringDecoder.decode(""));
            String sdkToken = data.getStringExtra(StringDecoder.decode(""));
            String extra = data.getStringExtra(StringDecoder.decode(""));
            if (callback != null) {
                callback.onSuccess(new LoginResult(ursAccount, ursToken, sdkToken, 1, extra));
            }
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The theme is applied again here because restoring state can happen on a freshly created
        // activity.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the layout is inflated to take
        // effect. The order of initViews and bindListeners matters because the listeners use the
        // views and stores set up by initViews.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    /**
     * Checks run in order and stop at the first failure: empty name, then a name that is not an
     * email (a phone number gets a dedicated message that quotes it), then an empty password. The
     * password is checked for zero length without trimming, so "   " passes here.
     */
    private class LoginClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View view) {
            AutoCompleteHelper.trimInput(ursInput);
            ViewUtils.hideKeyboard(activity, view.getWindowToken());
            String ursStr = ursInput.getText().toString();
            if (ursStr.equals("")) {
                showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_urs_empty), 2000);
            } else if (!FormatUtils.isEmail(ursStr)) {
                if (FormatUtils.isPhoneNumber(ursStr)) {
                    showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_phone_urs_imcomplete)
                        + StringDecoder.decode("")
                        + ursStr
                        + StringDecoder.decode(""), 2000
                    );
                } else {
                    showMessage(resources
                        .getString(ResourceIds.StringIds.netease_mpay__login_login_failed_urs_format_error), 2000);
                }
            } else {
                int passwordLength = passwordInput.getText().toString().length();
                if (passwordLength == 0) {
                    showMessage(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_empty), 2000);
                    passwordInput.requestFocus();
                } else {
                    new BindLoginTask().execute();
                }
            }
        }
    }

    /**
     * onPreExecute reads the inputs and shows progress on the UI thread, doInBackground runs
     * bindAccount, and handleResult runs back on the UI thread. A ServerException is converted
     * into an error Result rather than propagating.
     */
    private class BindLoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        LocalStore.EncryptedBlob sessionInfo = null;
        String ursName;
        String password;
        String encodedPassword;
        AlertHelper.MessageDialogFragment progressDialog;
        ServerApi serverApi;
        int versionCode;
        String deviceId;
        
        /**
         * Set for errors after which the stored login can no longer be used, so handleResult takes
         * the expiry path instead of just showing the message.
         */
        private boolean failed = false;

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            ResultHolder.Result ret;
            try {
                ret = bindAccount();
            } catch (ServerApi.ServerException e) {
                ret = new ResultHolder.Result().setError(e.getReason());
            }
            return ret;
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // View contents and the password hash are captured here on the UI thread, because
            // doInBackground must not touch views.
            ursName = ursInput.getText().toString();
            password = passwordInput.getText().toString();
            encodedPassword = encodePassword(password);

            sessionInfo = accountManager.getEncryptedBlob();
            // Holds DeviceInfo.getScreenSize's value and is passed to registerDevice as its fifth
            // argument.
            deviceId = DeviceInfo.getScreenSize(activity);
            serverApi = new ServerApi(activity, accountName);
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // -1 is sent when the app's own package cannot be looked up.
                versionCode = -1;
            }

            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog
                , ResourceIds.Ids.netease_mpay__login_text
                , resources.getString(ResourceIds.StringIds.netease_mpay__login_bind_login_in_progress)
                , null
                , false);
            // Using state-loss-tolerant commits keeps the dialog from throwing if the activity has
            // already saved its state.
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), StringDecoder.decode(""));
        }

        private ResultHolder.Result bindAccount()
        throws ServerApi.ServerException {
            if(tokenInfo.type != 2 || tokenInfo.token == null) {
                failed = true;
                throw new ServerApi.ServerException(resources.getString(ResourceIds.StringIds.netease_mpay__login_bind_login_failed_login_expired));
            }
            // A missing or incomplete device blob triggers a new device registration, and its id,
            // key, secondary id and IMEI are stored.
            if(sessionInfo == null || sessionInfo.data == null || sessionInfo.label == null) {
                String imei = DeviceInfo.getImei(activity);
                String uniqueId = DeviceInfo.getUniqueId(activity);
                final ServerApi.DeviceInfo result = serverApi.registerDevice(
                        versionCode,
                        CommonUtils.shortHash(uniqueId),
                        Build.MODEL,
                        Build.VERSION.SDK_INT,
                        deviceId,
                        imei);
                accountManager.saveEncryptedBlob(result.deviceId, result.key, result.ursDeviceId, imei);
            } else {
                // A blob without a source is saved again, with the current IMEI as the fourth
                // value.
                if(sessionInfo.source == null) {
                    String imei = DeviceInfo.getImei(activity);
                    accountManager.saveEncryptedBlob(sessionInfo.label, sessionInfo.data, sessionInfo.hint, imei);
                }
            }
            // The blob is re-read so the login call uses whatever was just stored.
            sessionInfo = accountManager.getEncryptedBlob();

            ServerApi.AccountInfo info = null;
            try {
                // Locked accounts wipe all local data. Not-found only marks the failure. Lock type
                // 4 and other account errors also remove this account locally through
                // resetLoginState. A plain ServerException leaves failed false, so the user just
                // sees its message.
                info = serverApi.loginWithBind(sessionInfo.label, sessionInfo.data, ursName, encodedPassword, sessionInfo.source, CommonUtils.passwordStrength(password), tokenInfo.account, tokenInfo.token);
            } catch (ServerApi.AccountLockedException e) {
                accountManager.clearEncrypted();
                accountManager.clearAll();
                failed = true;
                throw e;
            } catch (ServerApi.AccountNotFoundException e) {
                failed = true;
                throw e;
            } catch (ServerApi.AccountLockedException4 e) {
                resetLoginState(tokenInfo);
                failed = true;
                throw e;
            } catch (ServerApi.AccountException e) {
                resetLoginState(tokenInfo);
                failed = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }

            // The bound account is stored as a new entry before the old one is reset.
            accountManager.addEntry(info.userId, ursName, info.token, info.loginType, info.extra, true, true);
            // the guest account now lives on in the bound one: it no longer logs in by itself
            accountManager.resetEntry(tokenInfo.id, tokenInfo.type);

            // Any record kept on external storage for accountName is deleted, but only when that
            // storage is available.
            if(LocalAccountStore.isSdcardAvailable()) {
                LocalAccountStore store = new LocalAccountStore(activity);
                LocalAccountStore.LocalAccountRecord record = store.findRecord(accountName);
                if(null != record) {
                    store.deleteRecord(record);
                }
            }
            return new ResultHolder.Result().setData(info);
        }

        /**
         * Removes both the local account record and the stored entry identified by the entry's
         * name and token.
         */
        private void resetLoginState(LocalStore.StoredEntry urs) {
            LoginHelper.clearLocalAccount(activity, accountName);
            accountManager.removeEntry(urs.name, urs.token);
        }

        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the finishing check, so it never outlives a
            // closing page.
            progressDialog.dismissAllowingStateLoss();

            if (!isActivityFinishing()) {
                // Three outcomes. An unusable login shows the expiry alert in mode 2, or otherwise
                // finishes with result 3. Any other failure shows the error. Success switches to
                // the new account and returns its label, user id, token, the optional extra and
                // the old account.
                if (!result.success && failed) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), tokenInfo.account);
                    data.putExtras(bundle);
                    if(mode == 2) {
                        showTokenExpired();
                    } else {
                        activity.setResult(3, data);
                        activity.finish();
                    }
                } else if (!result.success) {
                    showMessage(result.error, 2000);
                } else {
                    (new AccountSwitcher(activity, accountName, ursName, 1))
                        .loadAccount(accountName, ((ServerApi.AccountInfo)result.data).userId, sessionInfo.label, ((ServerApi.AccountInfo)result.data).token);
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), sessionInfo.label);
                    bundle.putString(StringDecoder.decode(""), ((ServerApi.AccountInfo)result.data).userId);
                    bundle.putString(StringDecoder.decode(""), ((ServerApi.AccountInfo)result.data).token);
                    if(((ServerApi.AccountInfo)result.data).extra != null) {
                        bundle.putString(StringDecoder.decode(""), ((ServerApi.AccountInfo)result.data).extra);
                    }
                    bundle.putString(StringDecoder.decode(""), tokenInfo.account);
                    data.putExtras(bundle);
                    if(mode == 2) {
                        // In mode 2 success reuses handleBindResult with code 0, so the callback
                        // receives a LoginResult before the page finishes.
                        handleBindResult(data, 0);
                    } else {
                        activity.setResult(0, data);
                        activity.finish();
                    }
                }
            }
        }
    }
}
