/*
 * Runs a username-and-password login screen inside a FragmentActivity. onCreate calls initViews,
 * which inflates the layout, reads the launch extras and loads the stored type-1 accounts from
 * LocalStore. It then calls bindListeners, which wires the inputs and buttons. When the login
 * button's checks pass, LoginTask runs in the background: it registers the device or re-saves the
 * stored blob, then either rechecks a saved token (when the password field still holds the
 * generated placeholder) or logs in with the hashed password. It writes the outcome back to
 * LocalStore and returns it through loginCallback or as an activity result, depending on
 * loginMode. AccountSyncTask takes over or drops a stored credential and calls logout only when no
 * entry for that account still has a token.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UrsLoginPage extends BasePage {
    
    /**
     * Random hex that fillSavedPassword puts into the password field when the typed account has a
     * stored token. isPasswordUnchanged compares the field against it to decide whether LoginTask
     * reuses the token instead of sending a password.
     */
    String cachedPassword;
    /**
     * Orientation recorded by the last initViews call; onConfigurationChanged rebuilds the views
     * only when the new orientation differs from this value.
     */
    private boolean landscape = false;

    public UrsLoginPage(FragmentActivity activity) {
        super(activity);
    }
    
    /**
     * onPreExecute takes a snapshot of the inputs and device data on the UI thread, doInBackground
     * makes the network and store calls, and onPostExecute acts on the result. Because an
     * AsyncTask can execute only once, LoginButtonListener creates a new instance for every
     * attempt.
     */
    private class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result<ServerApi.AccountInfo>> {
        String urs;
        String password;
        /**
         * Hex digest from encodePassword, which is what gets sent to the server; the plain
         * password is used only to compute a strength score.
         */
        String encodedPassword;
        LocalStore.EncryptedBlob loginInfo;
        ServerApi api;
        AlertHelper.MessageDialogFragment progressDialog;
        String deviceInfo;
        /**
         * Set when the stored token is rejected, when the account is locked during the status
         * check, or when password login throws a ServerException other than NetworkException.
         * onPostExecute then clears the password field and syncs the stored entry.
         */
        boolean tokenExpired = false;
        int versionCode;
        /**
         * Set only when a password login succeeds for a urs whose stored entry already had a
         * token; onPostExecute hands that old entry to AccountSyncTask with autoLogin false.
         */
        LocalStore.StoredEntry savedAccount = null;
        boolean passwordUnchanged = false;

        @Override
        protected ResultHolder.Result<ServerApi.AccountInfo> doInBackground(Integer... ps) {
              try {
                    ServerApi.AccountInfo accountInfo;
                    // A missing blob, or one without a label or data, makes this branch register
                    // the device and save the returned ids. An existing blob without a source is
                    // saved again together with the current telephony device id.
                    if (loginInfo == null || loginInfo.label == null || loginInfo.data == null) {
                        ServerApi.DeviceInfo ed;
                        TelephonyManager telMgr;
                        String deviceId = "";
                        // deviceId stays an empty string when there is no TelephonyManager or it
                        // reports no id.
                        telMgr = (TelephonyManager) activity.getSystemService(text.codec.StringDecoder.decode(""));
                        if (telMgr != null && telMgr.getDeviceId() != null) {
                            deviceId = telMgr.getDeviceId();
                        }
                        ed = api.registerDevice(versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)), Build.MODEL, Build.VERSION.SDK_INT, deviceInfo, deviceId);
                        accountManager.saveEncryptedBlob(ed.deviceId, ed.key, ed.ursDeviceId, deviceId);
                    } else {
                        if (loginInfo.source == null) {
                            TelephonyManager telMgr;
                            String deviceId = "";
                            telMgr = (TelephonyManager) activity.getSystemService(text.codec.StringDecoder.decode(""));
                            if (telMgr != null && telMgr.getDeviceId() != null) {
                                deviceId = telMgr.getDeviceId();
                            }
                            accountManager.saveEncryptedBlob(loginInfo.label, loginInfo.data, loginInfo.hint, deviceId);
                        }
                    }

                    // Read the blob again after either branch so the label, data and source used
                    // below match what was just saved.
                    loginInfo = accountManager.getEncryptedBlob();
                    // Type 1 is the entry type this page reads and writes throughout, for accounts
                    // entered here.
                    LocalStore.StoredEntry acc = accountManager.findEntry(urs, 1);
                    
                    // The token path runs only when the field still holds the untouched
                    // placeholder. For example, picking a saved account fills in ten random hex
                    // digits; if the user leaves them alone, the stored token is checked and no
                    // password is sent.
                    if (acc != null && acc.token != null && passwordUnchanged) {
                        ServerApi.UserStatus r;
                        try {
                            r = api.getUserStatus(acc.name, loginInfo.label, acc.token, acc.id, acc.type);
                        }
                        catch(ServerApi.AccountLockedException e) {
                            // A locked account wipes the blob and every stored entry before the
                            // exception is rethrown to the outer handler, which turns its reason
                            // into an error result.
                            accountManager.clearEncrypted();
                            accountManager.clearAll();
                            tokenExpired = true;
                            throw e;
                        }
                        
                        // A rejected token returns an error string directly rather than throwing,
                        // and tokenExpired makes onPostExecute clear the field so the user must
                        // type a password.
                        if (r.tokenInvalid) {
                            tokenExpired = true;
                            return new ResultHolder.Result<ServerApi.AccountInfo>().setError(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_token_expired));
                        }
                        accountInfo = new ServerApi.AccountInfo();
                        // Keep the token the server returns if it sends one; otherwise reuse the
                        // stored token.
                        accountInfo.token = r.hasToken ? r.token : acc.token;
                        accountInfo.userId = acc.name;
                        accountInfo.loginType = acc.type;
                        accountInfo.extra = acc.account;
                        accountInfo.nickname = r.nickname;
                        accountInfo.avatar = r.avatar;
                        
                        // Store the entry again so a refreshed token replaces the old one.
                        accountManager.addEntry(acc.name, urs, accountInfo.token, accountInfo.loginType, accountInfo.extra, true, true);
                    }
                    else {
                        try {
                            // Only the hashed password and a strength score computed locally from
                            // the plain text are passed to the server.
                            accountInfo = api.loginByUsername(loginInfo.label, loginInfo.data, urs, encodedPassword, loginInfo.source, CommonUtils.passwordStrength(password));
                        }
                        catch(ServerApi.AccountLockedException e) {
                            accountManager.clearEncrypted();
                            accountManager.clearAll();
                            throw e;
                        }
                        catch(ServerApi.NetworkException e) {
                            throw e;
                        }
                        catch(ServerApi.ServerException e) {
                            tokenExpired = true;
                            throw e;
                        }
                        
                        accountManager.addEntry(accountInfo.userId, urs, accountInfo.token, accountInfo.loginType, accountInfo.extra, true, true);
                       
                        // Copy the new token to the other urs entries stored for the same userId,
                        // using the overload with an extra false argument.
                        ArrayList<LocalStore.StoredEntry> entries = accountManager.findEntriesByName(accountInfo.userId);
                        if (entries != null && entries.size() != 0) {
                            for(LocalStore.StoredEntry entry: entries) {
                                // Skip the urs just saved (compared case-insensitively) and any
                                // entry without a token, so entries that hold no token stay
                                // without one.
                                if (!entry.id.equalsIgnoreCase(urs) && entry.token != null) {
                                    accountManager.addEntry(accountInfo.userId, entry.id, accountInfo.token, accountInfo.loginType, accountInfo.extra, true, true, false);
                                }
                            }
                        }
                        
                        // Only a login typed over an account that already had a token records
                        // savedAccount, so the old token can be synced after the new one is
                        // stored.
                        if (encodedPassword != null && acc != null && acc.token != null) {
                            savedAccount = acc;
                        }
                    }
                    
                    
                    // accountInfo is assigned on every path that reaches this line without
                    // throwing.
                    return new ResultHolder.Result<ServerApi.AccountInfo>().setData(accountInfo);
              }
              catch(ServerApi.ServerException e) {
                  // Every ServerException that reaches this handler, including the rethrown ones,
                  // becomes a failure result that carries its reason; onPostExecute shows that
                  // reason as a toast.
                  return new ResultHolder.Result<ServerApi.AccountInfo>().setError(e.getReason());
              }
        }
        
        @Override
        protected void onPostExecute(ResultHolder.Result<ServerApi.AccountInfo> result) {
            super.onPostExecute(result);
            // Dismiss with state loss allowed, because onPostExecute can run after the activity
            // has saved its state.
            progressDialog.dismissAllowingStateLoss();
            
            // The old-token sync starts even when the activity is finishing, since it only touches
            // the store and the server.
            if (savedAccount != null) {
                new AccountSyncTask(savedAccount, loginInfo, false).execute();
            }

            // Skip all view and result handling when the activity is going away.
            if (!isActivityFinishing()) {
            
                if(!result.success) {
                    showToast(result.error, 2000);
                    if(tokenExpired) {
                        // Reload the cached list, because the failure paths may have cleared or
                        // changed the store, and findAccount reads from this list.
                        accounts = accountManager.findEntriesByType(1);
                        passwordInput.setText("");
                        // Uses the current text of the field rather than the urs snapshot taken in
                        // onPreExecute.
                        LocalStore.StoredEntry acc = accountManager.findEntry(ursInput.getText().toString(), 1);
                        if (acc != null)
                            new AccountSyncTask(acc, accountManager.getEncryptedBlob(), true).execute();
                    }
                }
                else {
                    // When the status check supplied both a nickname and an avatar, the icon is
                    // loaded from them; otherwise loadAccount is given the userId, the blob label
                    // and the token.
                    AccountSwitcher sw = new AccountSwitcher(activity, appId, urs, 1);
                    if (result.data.nickname != null && result.data.avatar != null)
                        sw.loadIcon(result.data.nickname, result.data.avatar);
                    else
                        sw.loadAccount(appId, result.data.userId, loginInfo.label, result.data.token);
                    
                    // In one mode the result is reported through loginCallback and the activity
                    // finishes. In the other mode a bundle with the label, userId, token and (only
                    // when non-null) extra is returned with result code 0.
                    if(loginMode.equals(text.codec.StringDecoder.decode(""))) {
                        loginCallback.onError(new LoginResult(loginInfo.label, result.data.userId, result.data.token, 1, result.data.extra));
                        activity.finish();
                    } else {
                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putString(text.codec.StringDecoder.decode(""), loginInfo.label);
                        b.putString(text.codec.StringDecoder.decode(""), result.data.userId);
                        b.putString(text.codec.StringDecoder.decode(""), result.data.token);
                        if(result.data.extra != null) {
                            b.putString(text.codec.StringDecoder.decode(""), result.data.extra);
                        }
                        i.putExtras(b);
                        activity.setResult(0, i);
                        activity.finish();
                    }
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Views are read here on the UI thread because doInBackground must not touch them.
            urs = ursInput.getText().toString();
            password = passwordInput.getText().toString();
            
            encodedPassword = encodePassword(password);
            
            // Computed once before the task starts, so edits made while the request runs do not
            // change which path this login takes.
            passwordUnchanged = isPasswordUnchanged();

            loginInfo = accountManager.getEncryptedBlob();
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(text.codec.StringDecoder.decode(""));
            windowManager.getDefaultDisplay().getMetrics(metrics); // 得到屏幕信息
            // The smaller screen dimension is put first so the value does not depend on
            // orientation: a 1080x1920 portrait screen and a 1920x1080 landscape screen both give
            // 1080, the separator, then 1920.
            if (metrics.widthPixels < metrics.heightPixels)
                deviceInfo = metrics.widthPixels + text.codec.StringDecoder.decode("") + metrics.heightPixels;
            else
                deviceInfo = metrics.heightPixels + text.codec.StringDecoder.decode("") + metrics.widthPixels;
            
            api = new ServerApi(activity, appId);
            PackageManager packageMgr = activity.getPackageManager();
            try {
                // versionCode falls back to -1 when the package lookup fails, and that value is
                // passed to registerDevice.
                versionCode = packageMgr.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = -1;
            }
            
            // The progress dialog stays up until onPostExecute dismisses it.
            progressDialog = AlertHelper.MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text,
                    resources.getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), text.codec.StringDecoder.decode(""));
        }
    }
    
    /**
     * With autoLogin true it calls takeCredential for the account and token; with autoLogin false
     * it removes the type-1 entry for the urs and token. It then logs out on the server only if no
     * entry stored under the same account name still has a non-empty token. There is no
     * onPostExecute, so callers do not use the returned result.
     */
    public class AccountSyncTask extends AsyncTask<Void, Void, ResultHolder.Result<Void>> {
        ServerApi api;
        String token;
        String urs;
        String accountId;
        LocalStore.EncryptedBlob accountInfo;
        boolean autoLogin;
        
        /**
         * Copies the token, id and name out of the entry when the task is built, so later changes
         * to the store do not alter what the task acts on; acc must be non-null.
         */
        public AccountSyncTask(LocalStore.StoredEntry acc, LocalStore.EncryptedBlob accountInfo, boolean autoLogin) {
            this.accountInfo = accountInfo;
            this.token = acc.token;
            this.urs = acc.id;
            this.accountId = acc.name;
            this.autoLogin = autoLogin;
            this.api = new ServerApi(activity, appId);
        }
        
        @Override
        protected ResultHolder.Result<Void> doInBackground(Void... params) {
            if (autoLogin)
                accountManager.takeCredential(accountId, token);
            else
                accountManager.removeEntry(urs, 1, token);
            
            ArrayList<LocalStore.StoredEntry> entries = accountManager.findEntriesByName(accountId);
            // Any remaining entry with a token means the account is still logged in somewhere on
            // this device, so the task stops without logging out.
            for (LocalStore.StoredEntry entry: entries) {
                if (entry.token != null && !entry.token.equals(""))
                    return new ResultHolder.Result<Void>().setData(null);
            }
            
            try {
                // A null token skips the logout call and the task reports success.
                if (token != null)
                    api.logout(accountInfo.label, accountInfo.data, token, accountId);
            } catch (ServerApi.ServerException e) {
                return new ResultHolder.Result<Void>().setError(e.getReason());
            }
            return new ResultHolder.Result<Void>().setData(null);
        }
        
    }
    
    /**
     * Returns the hex form of the digest of the password's bytes in the named charset. If that
     * charset is unsupported, it logs and returns the plain password unchanged.
     */
    static public String encodePassword(String password) {
        String encodedPassword = password;
        try {
            byte[] digest = CommonUtils.digestBytes(password.getBytes(text.codec.StringDecoder.decode("")));
            encodedPassword = CommonUtils.bytesToHex(digest);
        } catch (UnsupportedEncodingException e) {
            Logger.log(text.codec.StringDecoder.decode(""));
        }
        return encodedPassword;
    }
    
    private void scheduleDelayed(final long tDelay) {
        // elapsedRealtime is monotonic, so the delay check is not affected by changes to the wall
        // clock.
        final long tStart = SystemClock.elapsedRealtime();
        new Runnable() {
            public void run() {
                long t = SystemClock.elapsedRealtime();
                if (t - tStart >= tDelay)
                    fillSavedPassword();
            }
        };
    }
    
    /**
     * A null window token is ignored. HIDE_NOT_ALWAYS leaves open a keyboard that was forced open.
     */
    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = ((InputMethodManager) activity.getSystemService(text.codec.StringDecoder.decode("")));
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * An empty password is checked first: it shows a toast, tries to take over the stored
     * credential for the typed urs and moves focus to the password field. Otherwise the urs is
     * trimmed, the keyboard is hidden, the urs must be non-empty and a valid email, and only then
     * does a new LoginTask start.
     */
    private class LoginButtonListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View view) {
            if (passwordInput.getText().toString().length() == 0) {
                showToast(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_empty), 2000);
                autoLogin(ursInput.getText().toString());
                passwordInput.requestFocus();
                return;
            }
            
            // Trim before reading the urs so leading or trailing spaces do not fail the email
            // check.
            AutoCompleteHelper.trimInput(ursInput);
            
            ViewUtils.hideKeyboard(activity, view.getWindowToken());
            
            String urs = ursInput.getText().toString();
            if (urs.equals("")) {
                showToast(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_urs_empty), 2000);
                return;
            } else if (!FormatUtils.isEmail(urs)) {
                showToast(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_urs_format_error), 2000);
                return;
            }
            
            new LoginTask().execute();
        }
        
    }
    
    /**
     * The clear icon shows only while the field is focused and non-empty; otherwise it is GONE and
     * takes no layout space.
     */
    private void updateClearVisibility(EditText input, ImageView clear) {
        if (! input.getText().toString().equals("") && input.isFocused())
            clear.setVisibility(View.VISIBLE);
        else
            clear.setVisibility(View.GONE);
    }
    
    private void showToast(String msg, int period) {
        toaster.showMessage(msg);
    }
    
    /**
     * A null suggestion empties the urs field. A different suggestion replaces the text, and
     * setting only on a difference avoids firing the text watchers for no change.
     */
    private void fillAccount(String suggestion, boolean logged, boolean resetPassword) {
        if (suggestion == null) {
            ursInput.setText("");
        }
        else if (! ursInput.getText().toString().equals(suggestion))
            ursInput.setText(suggestion);
        
        // The password is cleared first because fillSavedPassword returns early when the field is
        // not empty.
        if (logged || passwordInput.getText().toString().equals(""))
        {
            passwordInput.setText("");
            fillSavedPassword();
        }
        
        updateUrsClearVisibility();
            
        // When resetPassword is true, a delayed placeholder check is scheduled through
        // scheduleFillCheck.
        if (resetPassword) {
                scheduleFillCheck();
        }
    }

    /**
     * Returns false when the focused view is not an EditText or when the touch falls strictly
     * inside any input. It returns true only when inputViews is non-empty and none of them is hit.
     * Each input's bounds come from its own window position plus the focused view's size. For
     * example, an input at (40,300) with a 600x80 focused view covers x 40 to 640 and y 300 to
     * 380, so a touch at (100,350) returns false.
     */
    private boolean isTouchOutsideInputs(View focusedView, MotionEvent event) {
        if (focusedView == null || !(focusedView instanceof EditText))
            return false;

        boolean mayClear = false;
        int[] location = { 0, 0 };
        for (EditText input : inputViews) {
            input.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + focusedView.getHeight(), right = left
                    + focusedView.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            mayClear = true;
        }
        return mayClear;
    }

    // region layout
    AutoCompleteTextView ursInput;
    EditText passwordInput;
    ImageView ursClearButton;
    ImageView passwordClearButton;
    Button loginButton;

    AlertHelper toaster;
    
    /**
     * Host name parsed from PayConfig.baseUrl when the page object is created.
     */
    String host = Uri.parse(PayConfig.baseUrl).getHost();

    private LinearLayout registUrsLayout;
    private LinearLayout registPhoneLayout;

    private LinearLayout forgetPasswordLayout;
    private ImageView backButton;

    /**
     * Filled by initViews with the urs and password inputs; isTouchOutsideInputs uses it to decide
     * whether a touch falls outside them.
     */
    private ArrayList<EditText> inputViews;

    private LocalStore accountManager;

    String appId;
    String appName;
    String loginMode;
    /**
     * RouteInfo read from the launch intent. Inside LoginTask, the task's own loginInfo field of
     * the same name hides this one.
     */
    RouteInfo loginInfo;
    PageCallback loginCallback;
    LocalStore.Settings2 accountConfig;
    Resources resources;

    private String initialUrs;
    
    ListView accountList;
    private TextWatcher ursTextWatcher;
    
    /**
     * Type-1 entries loaded in initViews and reloaded after a token failure; they supply the
     * autocomplete hints and the lookups in findAccount.
     */
    private ArrayList<LocalStore.StoredEntry> accounts;

    /**
     * setContentView runs on every call, so an orientation change rebinds every view reference to
     * newly inflated views.
     */
    private void initViews() {
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        inputViews = new ArrayList<EditText>();
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_urs_login);
        ursInput = (AutoCompleteTextView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs);
        passwordInput = (EditText) activity.findViewById(ResourceIds.Ids.netease_mpay__login_password);
        
        inputViews.add(ursInput);
        inputViews.add(passwordInput);

        ursClearButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_deletion);
        passwordClearButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_password_deletion);

        loginButton = (Button) activity.findViewById(ResourceIds.Ids.netease_mpay__login_login);
        
        registUrsLayout = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_regist_urs);
        registPhoneLayout = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_regist_phone);
        
        forgetPasswordLayout = (LinearLayout) activity.findViewById(ResourceIds.Ids.netease_mpay__login_forget_password);
        backButton = (ImageView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_back);
        
        resources = activity.getResources();

        toaster = new AlertHelper(activity);
        
        accountList = (ListView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_urs_list);
        
        Intent intent = activity.getIntent();
        
        loginInfo = (RouteInfo) intent.getSerializableExtra(text.codec.StringDecoder.decode(""));
        if (loginInfo != null) {
            // The RouteInfo's code sets the activity orientation.
            PayHelper.setOrientation(activity, loginInfo.code);
        }
        appId = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        appName = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        loginMode = intent.getStringExtra(text.codec.StringDecoder.decode(""));

        // In this mode a callback id of -1 means there is no callback. A missing callback or appId
        // finishes with result 0 and returns before LocalStore is created, which is why
        // bindListeners checks isActivityFinishing.
        if (loginMode.equals(text.codec.StringDecoder.decode(""))) {
            long cid = intent.getLongExtra(text.codec.StringDecoder.decode(""), -1);
            loginCallback = cid == -1 ? null : (PageCallback) LoginController.callbackRegistry.get(cid);
            
            if (loginCallback == null || appId == null) {
                activity.setResult(0);
                activity.finish();
                return;
            }
        } else {
            // In the other mode an optional message from the intent is shown as a toast, and
            // initialUrs is kept to prefill the urs field.
            String log = intent.getStringExtra(text.codec.StringDecoder.decode(""));
            if (log != null)
                showToast(log, 2000);
            
            initialUrs = intent.getStringExtra(text.codec.StringDecoder.decode(""));
        }

        accountManager = new LocalStore(activity, appId);
        accountConfig = accountManager.getSettings();
        
        accounts = accountManager.findEntriesByType(1);
    }
    
    /**
     * Guarded because initViews may already have finished the activity, which leaves the store and
     * accounts unset.
     */
    private void bindListeners() {
        
        if (!isActivityFinishing()) {
            initUrsInput();
            initPasswordInput();
            
            LoginButtonListener loginButtonListener = new LoginButtonListener();
            // Sets the button's starting state; the text watchers keep it in step with
            // isInputFilled afterwards.
            ViewUtils.setButtonEnabled(loginButton, isInputFilled());
            
            loginButton.setOnClickListener(loginButtonListener);
            
            registUrsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoginActivity(ursInput.getText().toString());
                }
            });
            
            // The phone registration link is hidden when PayHelper.isOptionZ is true for the
            // stored settings.
            registPhoneLayout.setVisibility(PayHelper.isOptionZ(accountConfig) ? View.GONE : View.VISIBLE);
            
            registPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhoneLogin(initialUrs);
                }
            });
            
            forgetPasswordLayout.setOnClickListener(new ForgetPasswordListener(this));

            // In one mode the back button is hidden. Otherwise, with no callback it finishes with
            // result 2; with a callback it calls onBack and finishes with result 1.
            if (loginMode.equals(text.codec.StringDecoder.decode(""))) {
                backButton.setVisibility(View.INVISIBLE);
            } else {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loginCallback == null) {
                            activity.setResult(2);
                            activity.finish();
                        } else {
                            loginCallback.onBack();
                            activity.setResult(1);
                            activity.finish();
                        }
                    }
                });
            }
            
            updateUrsClearVisibility();
            
            updateClearVisibility(passwordInput, passwordClearButton);
            
            // The cancel control follows the same result-code rule as the back button, but in
            // every mode.
            View cancel = activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login);
            cancel.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (loginCallback == null) {
                        activity.setResult(2);
                        activity.finish();
                    } else {
                        loginCallback.onBack();
                        activity.setResult(1);
                        activity.finish();
                    }
                }
            });
        }
    }
    
    /**
     * Null views count as empty, and both texts are trimmed, so whitespace-only input keeps the
     * login button disabled.
     */
    final boolean isInputFilled() {
        String u = ursInput == null ? "" : ursInput.getText().toString().trim();
        String p = passwordInput == null ? "" : passwordInput.getText().toString().trim();
        return !(u.equals("") || p.equals(""));
    }
    
    private void initUrsInput() {
        ArrayList<String> urslist = new ArrayList<String>();
        for (LocalStore.StoredEntry acc: accounts)
            urslist.add(acc.id);

        // A prefilled urs starts with its cursor hidden.
        if (initialUrs != null) {
            ursInput.setCursorVisible(false);
        }

        // Prefill from initialUrs only when both fields are empty, with resetPassword true so a
        // placeholder check is also scheduled.
        if (ursInput.getText().toString().equals("")
                && passwordInput.getText().toString().equals(""))
            fillAccount(initialUrs, false, true);

        final String[] ursHints = urslist.toArray(new String[urslist.size()]);

        ursTextWatcher = AutoCompleteHelper.attachAutoComplete(activity, ursInput, ResourceIds.LayoutIds.netease_mpay__login_dropdown_urs_item, ResourceIds.Ids.netease_mpay__login_username, ursHints, null);
        // On non-tablets the autocomplete watcher is removed right after it is attached;
        // onConfigurationChanged decides again on each configuration change.
        if (!AutoCompleteHelper.isTablet(activity))
            ursInput.removeTextChangedListener(ursTextWatcher);
        
        ursInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Choosing a dropdown entry tries to fill the placeholder password; this does
                // nothing when the password field already has text.
                fillSavedPassword();
            }
        });

        ursInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                scheduleFillCheck();
                updateUrsClearVisibility();
            }
        });

        ursClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are cleared so that a placeholder belonging to the previous account
                // cannot be sent with a new urs; the fill call then finds an empty urs and leaves
                // cachedPassword null.
                ursInput.setText("");
                passwordInput.setText("");
                fillSavedPassword();
                updateUrsClearVisibility();
                ursInput.requestFocus();
            }
        });

        ursInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleFillCheck();
                updateUrsClearVisibility();
            }
        });

        ursInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                ViewUtils.setButtonEnabled(loginButton, isInputFilled());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateUrsClearVisibility();
            }
        });
    }
    
    private void initPasswordInput() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                ViewUtils.setButtonEnabled(loginButton, isInputFilled());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the field differs from the placeholder, passwordEdited stays true until the
                // next fillSavedPassword, so typing the placeholder text back in still counts as
                // an edit.
                if (!isPasswordUnchanged())
                    passwordEdited = true;
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                updateClearVisibility(passwordInput, passwordClearButton);
            }
        });

        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText("");
                updateClearVisibility(passwordInput, passwordClearButton);
                passwordInput.requestFocus();
            }
        });
    }

    
    
    /**
     * Resets cachedPassword first so a stale placeholder cannot match. It leaves a non-empty field
     * alone and fills only when the typed urs matches a cached account, case-insensitively, that
     * has a token. The five random bytes become ten hex characters.
     */
    final void fillSavedPassword() {
        cachedPassword = null;
        
        if (!passwordInput.getText().toString().equals("")) {
            return;
        }
        
        String urs = ursInput.getText().toString();
        LocalStore.StoredEntry acc = findAccount(urs);
        
        if (acc == null || acc.token == null || urs.equals(""))
            return;
        
        // placeholder text standing in for a stored token
        cachedPassword = CommonUtils.bytesToHex(CommonUtils.randomBytes(5));
        // cachedPassword is set before setText so the password watcher sees a match;
        // passwordEdited is reset afterwards because that watcher may have left it true.
        passwordInput.setText(cachedPassword);
        passwordEdited = false;
    }
    
    final void scheduleFillCheck() {
        // Schedules the placeholder check with a 700 ms delay through scheduleDelayed.
        scheduleDelayed(700);
    }
    
    final void updateUrsClearVisibility() {
        String ursText = ursInput.getText().toString();
        if (ursInput.isFocused()
                && ursText != null
                && !ursText.equals(""))
            ursClearButton.setVisibility(View.VISIBLE);
        else
            ursClearButton.setVisibility(View.GONE);
    }
    
    boolean passwordEdited = false;
    
    final boolean isPasswordUnchanged() {
        String curPassword = passwordInput.getText().toString();
        // True only when a placeholder exists, the field still equals it, and no edit has been
        // seen since it was set. For example, placeholder "0a1b2c3d4e" with the same field text
        // and no edits gives true.
        return cachedPassword != null && cachedPassword.equals(curPassword) && !passwordEdited;
    }
    
    private void autoLogin(String urs) {
        // Uses the store's lookup rather than the cached list; a matching entry's credential is
        // taken over, and a logout follows only when no entry for that name still holds a token.
        LocalStore.StoredEntry acc = accountManager.findEntry(urs, 1);
        if (acc != null) {
            new AccountSyncTask(acc, accountManager.getEncryptedBlob(), true).execute();
        }
    }
    
    private LocalStore.StoredEntry findAccount(String urs) {
        // Case-insensitive match over the cached list; the first hit wins, and null means no
        // match.
        for (LocalStore.StoredEntry entry: accounts) {
            if (entry.id.equalsIgnoreCase(urs))
                return entry;
        }
        return null;
    }
    
    /** Opens the mobile (phone number) login for the game, starting from the given account. */
    private void startPhoneLogin(String account) {
        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), appId);
        extras.putString(text.codec.StringDecoder.decode(""), loginMode);
        extras.putString(text.codec.StringDecoder.decode(""), account);
        extras.putSerializable(text.codec.StringDecoder.decode(""), loginInfo);
        // The callback is put in the registry and only its id travels in the extras, together with
        // a flag that records whether a callback exists.
        extras.putBoolean(text.codec.StringDecoder.decode(""), loginCallback != null);
        extras.putLong(text.codec.StringDecoder.decode(""), LoginController.callbackRegistry.register(loginCallback));
        activity.startActivityForResult(MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras), 4);
    }

    final void startLoginActivity(String urs) {
        // Launched with request code 1, which is the code both result handlers act on.
        Intent it = MpayLoginActionBarActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), null);
        Bundle bundle = new Bundle();
        bundle.putString(text.codec.StringDecoder.decode(""), appId);
        bundle.putString(text.codec.StringDecoder.decode(""), appName);
        bundle.putString(text.codec.StringDecoder.decode(""), urs);
        bundle.putSerializable(text.codec.StringDecoder.decode(""), loginInfo);
        bundle.putBoolean(text.codec.StringDecoder.decode(""), true);
        it.putExtras(bundle);
        activity.startActivityForResult(it, 1);
    }
    
    /**
     * For request code 1, result 0 with data forwards the returned extras with result 0, and
     * result 1 finishes with result 1; any other code or result is ignored.
     */
    private void handleRegisterResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == 0) {
                    if (data != null) {
                        Intent it = new Intent();
                        it.putExtras(data);
                        activity.setResult(0, it);
                        activity.finish();
                    }
                }
                else if (resultCode == 1) {
                    activity.setResult(1);
                    activity.finish();
                }
                break;
        }
    }
    
    /**
     * Result 0 with data reads the returned login fields, with type defaulting to 1, reports them
     * through loginCallback.onError when a callback is set, and finishes with result 0 and no
     * data. Result 1 calls onBack and finishes with result 1.
     */
    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	case 1:
        		if (resultCode == 0) {
        			if (data != null) {
        				Intent it = new Intent();
        				it.putExtras(data);
        				String urs = data.getStringExtra(text.codec.StringDecoder.decode(""));
        				String account = data.getStringExtra(text.codec.StringDecoder.decode(""));
        				String accountToken = data.getStringExtra(text.codec.StringDecoder.decode(""));
        				String extra = data.getStringExtra(text.codec.StringDecoder.decode(""));
        				int type = data.getIntExtra(text.codec.StringDecoder.decode(""), 1);
        				
        				if (loginCallback != null) {
        					loginCallback.onError(new LoginResult(urs, account, accountToken, type, extra));
        				}
        				
        				activity.setResult(resultCode);
        				activity.finish();
        			}
    			} else if (resultCode == 1) {
    				loginCallback.onBack();
    				activity.setResult(resultCode);
    				activity.finish();
    			}
        		break;
        }
    }

    // region events
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the login theme when the saved state is restored.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The watcher is removed before it may be added again, so it is never attached twice.
        // Non-tablets instead close any open dropdown.
        ursInput.removeTextChangedListener(ursTextWatcher);
        if (AutoCompleteHelper.isTablet(activity))
            ursInput.addTextChangedListener(ursTextWatcher);
        else
            ursInput.dismissDropDown();

        // This local variable hides the field; initViews updates the field when the views are
        // rebuilt.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.landscape != landscape) {
            // A new layout means new views, so the listeners must be bound again after initViews.
            initViews();
            bindListeners();
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only ACTION_DOWN is considered, so the keyboard is hidden once per gesture when the
        // touch starts outside the inputs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = activity.getCurrentFocus();
            if (isTouchOutsideInputs(view, event))
                hideKeyboard(view.getWindowToken());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loginMode chooses which handler interprets the returned request and result codes.
        if (loginMode.equals(text.codec.StringDecoder.decode(""))) {
            handleLoginResult(requestCode, resultCode, data);    
        } else {
            handleRegisterResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before initViews inflates the layout, since a
        // theme must be in place before views are created.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        
        initViews();
        bindListeners();
    }

    @Override
    public boolean onBackPressed() {
        // Result 2 matches what back and cancel return when there is no callback, and it is set
        // before the base class handles the press.
        activity.setResult(2);
        return super.onBackPressed();
    }
    
}
