/*
 * Runs a multi-step account security flow inside one activity by swapping fragments into a single
 * container. initViews loads the launch intent into fields, and showInitialFragment picks the
 * first step from loginMode and securityStatus. Each step's fragment gets a Bundle of account data
 * plus a long handle, registered in the static sTaskRegistry for a SetSecurity*Callback object.
 * That object routes the fragment's events back into the package-private methods here. Those
 * methods either show the next step or set a result code and finish the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.HandleRegistry;
import com.netease.mpay.widget.NamedChannelStore;
import com.netease.mpay.widget.ResourceIds;
import text.codec.StringDecoder;

public class SetSecurityPresenter extends BasePage implements account.email.SecurityTask.SecurityTaskCallback {

    /**
     * Static, so registered handles outlive any single presenter; only reloadPage clears it.
     */
    public static HandleRegistry sTaskRegistry = new HandleRegistry();
    private int containerId;
    private Resources resources;
    String action;
    /**
     * Field initializers run right after the super constructor returns, so this relies on activity
     * already being set by then.
     */
    android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
    /**
     * Keeps one fragment per key so a repeated step reuses its instance; initViews replaces the
     * whole store.
     */
    NamedChannelStore fragmentStore;
    private AlertHelper loadingView;
    /**
     * The fragment shown last; onBackPressed offers it the back press first.
     */
    Channel currentFragment;
    String bindPhone;
    /**
     * Read from the intent, or overwritten by a verify step's onSecurityInfo. Nonzero selects
     * handleResult's phoneBound branch, and -1 makes finishOrVerify finish with result 1.
     */
    int securityStatus;
    RouteInfo accountInfo;
    /**
     * Zero or nonzero decides handleResult's needVerify; -1 makes finishOrVerify finish with
     * result 1.
     */
    private int loginMode;
    String userName;
    String sessionId;
    private String token;
    /**
     * Read only by SetSecurityVerifyCallback to decide whether to start MpayActivity before
     * finishing.
     */
    boolean loginFinished;

    private LocalStore accountManager;

    /**
     * initViews never replaces this object, so its flags survive rebuilds after a configuration
     * change.
     */
    SecurityState state = new SecurityState();

    public SetSecurityPresenter(FragmentActivity act) {
        super(act);
    }

    /**
     * Looks a handle up and casts the entry to LoginPageHost; returns null if the registry field
     * itself is null.
     */
    public static LoginPageHost getTask(long handle) {
        return sTaskRegistry == null ? null : (LoginPageHost) sTaskRegistry.get(handle);
    }

    /**
     * Reuses or creates the stored verify fragment and registers the callback under a fresh
     * handle. It then replaces the container without adding a back stack entry. Every call
     * registers a new handle, and older ones stay until reloadPage clears the registry.
     */
    private void showVerifyFragment(account.email.SecurityVerifyFragment.Callback callback) {
        currentFragment = fragmentStore.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new account.email.SecurityVerifyFragment();
            fragmentStore.put(StringDecoder.decode(""), currentFragment);
        }

        long verifyHandle = sTaskRegistry.register(callback);
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), userName);
        args.putString(StringDecoder.decode(""), sessionId);
        args.putString(StringDecoder.decode(""), token);
        args.putLong(StringDecoder.decode(""), verifyHandle);
        args.putInt(StringDecoder.decode(""), loginMode);
        // This step gets securityStatus as a boolean, while the password and SMS steps get the raw
        // int.
        args.putBoolean(StringDecoder.decode(""), securityStatus != 0);
        args.putString(StringDecoder.decode(""), SecurityTextResolver.resolve(this.action));
        currentFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    /**
     * Pops the whole back stack first: a null name with flag 1 (inclusive) removes every entry.
     * hasPhone0 becomes SetSecurityPwdCallback's retry flag, and the bindPhone parameter shadows
     * the field.
     */
    void showPwdFragment(String bindPhone, boolean hasPhone0) {
        this.fragmentManager.popBackStack(null, 1);

        currentFragment = fragmentStore.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new account.email.SetEmailFragment();
            fragmentStore.put(StringDecoder.decode(""), currentFragment);
        }

        long pwdCallbackHandle = sTaskRegistry.register(new SetSecurityPwdCallback(this, hasPhone0));
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), userName);
        args.putString(StringDecoder.decode(""), sessionId);
        args.putLong(StringDecoder.decode(""), pwdCallbackHandle);
        args.putString(StringDecoder.decode(""), token);
        args.putInt(StringDecoder.decode(""), securityStatus);
        args.putBoolean(StringDecoder.decode(""), loginMode != 0);
        args.putString(StringDecoder.decode(""), bindPhone);
        args.putString(StringDecoder.decode(""), SecurityTextResolver.resolve(this.action));
        currentFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    /**
     * This is the only step added to the back stack, so SetSecurityLoginCallback.onClose can pop
     * back to the step shown before it. hasEmail0 is not put in the bundle; it becomes the login
     * callback's verifyMode.
     */
    void showSmsFragment(String email, boolean hasEmail, boolean fromButton, boolean hasEmail0) {
        this.fragmentManager.popBackStack(null, 1);

        currentFragment = fragmentStore.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new account.email.VerifyEmailFragment();
            fragmentStore.put(StringDecoder.decode(""), currentFragment);
        }

        long smsCallbackHandle = sTaskRegistry.register(new SetSecurityLoginCallback(this, hasEmail0));
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), userName);
        args.putString(StringDecoder.decode(""), sessionId);
        args.putLong(StringDecoder.decode(""), smsCallbackHandle);
        args.putString(StringDecoder.decode(""), token);
        args.putInt(StringDecoder.decode(""), securityStatus);
        args.putString(StringDecoder.decode(""), email);
        args.putBoolean(StringDecoder.decode(""), hasEmail);
        args.putBoolean(StringDecoder.decode(""), fromButton);
        args.putString(StringDecoder.decode(""), SecurityTextResolver.resolve(this.action));
        currentFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.addToBackStack(StringDecoder.decode(""));
        transaction.commit();
    }

    /**
     * Shows the done step with showToast forced to true: showSecondaryFragment(a, e, b) calls
     * showDoneFragment(a, true, e, b).
     */
    void showSecondaryFragment(boolean hasPhone0, String email, boolean verified) {
        showDoneFragment(hasPhone0, true, email, verified);
    }

    /**
     * Chooses the first step. Both true calls continueSetup, needVerify alone calls
     * proceedWithoutVerify, and phoneBound alone shows the password step with hasPhone false. When
     * neither holds, nothing is shown and the container stays empty. For example, loginMode 2 with
     * securityStatus 0 goes to proceedWithoutVerify.
     */
    private void handleResult(boolean needVerify, boolean phoneBound) {
        if (needVerify && phoneBound) {
            continueSetup();
        } else if (needVerify) {
            proceedWithoutVerify();
        } else if (phoneBound) {
            showPwdFragment(this.bindPhone, false);
        }
    }

    /**
     * Sets result code 5 with both flags and the email; does nothing once the activity is already
     * finishing.
     */
    void finishWithResult(boolean verified, boolean bound, String email) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Intent resultIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean(StringDecoder.decode(""), verified);
            extras.putBoolean(StringDecoder.decode(""), bound);
            extras.putString(StringDecoder.decode(""), email);
            resultIntent.putExtras(extras);
            this.activity.setResult(5, resultIntent);
            this.activity.finish();
        }
    }

    /**
     * The done callback receives verified, showToast as its bound flag, and email as its message,
     * so finishWithResult later reports showToast as the bound value.
     */
    private void showDoneFragment(boolean verified, boolean showToast, String email, boolean showPhoneButton) {
        this.fragmentManager.popBackStack(null, 1);

        currentFragment = fragmentStore.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new account.email.SecuritySetSuccessFragment();
            fragmentStore.put(StringDecoder.decode(""), currentFragment);
        }
        long doneCallbackHandle = sTaskRegistry.register(new SetSecurityVerifyCallback(this, verified, showToast, email));

        Bundle args = new Bundle();
        args.putLong(StringDecoder.decode(""), doneCallbackHandle);
        args.putString(StringDecoder.decode(""), sessionId);
        args.putBoolean(StringDecoder.decode(""), verified);
        args.putBoolean(StringDecoder.decode(""), showToast);
        args.putString(StringDecoder.decode(""), email);
        args.putBoolean(StringDecoder.decode(""), showPhoneButton);
        args.putString(StringDecoder.decode(""), SecurityTextResolver.resolve(this.action));
        currentFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    void showMessage(String msg) {
        // loadingView is created in initViews, so this must not run before initViews.
        this.loadingView.showMessage(msg);
    }

    /**
     * Sets result code 6 with the message; does nothing if the activity is already finishing.
     */
    void finishWithMessage(String msg) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Intent resultIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), msg);
            resultIntent.putExtras(extras);
            this.activity.setResult(6, resultIntent);
            this.activity.finish();
        }
    }

    /**
     * Sets result code 9 with the URL; does nothing if the activity is already finishing.
     */
    void finishWithRedirect(String url) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Intent resultIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), url);
            resultIntent.putExtras(extras);
            this.activity.setResult(9, resultIntent);
            this.activity.finish();
        }
    }

    /**
     * Runs again on a landscape change. It makes a new fragment store, so cached fragments are
     * dropped, and resets the content view. It also reloads every field from the intent, which
     * overwrites securityStatus and bindPhone set by onSecurityInfo. The landscape flag it records
     * is what onConfigurationChanged compares against next time.
     */
    private void initViews() {
        this.fragmentStore = new NamedChannelStore();
        this.state.landscape = this.resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);

        this.activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_set_security);
        this.containerId = ResourceIds.Ids.netease_mpay__login_set_security_fragment;
        this.loadingView = new AlertHelper(activity);

        Intent intent = this.activity.getIntent();
        this.action = intent.getStringExtra(StringDecoder.decode(""));
        this.accountInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // Orientation is changed only when account info was passed in.
        if (this.accountInfo != null) {
            PayHelper.setOrientation(activity, this.accountInfo.code);
        }

        this.userName = intent.getStringExtra(StringDecoder.decode(""));
        this.sessionId = intent.getStringExtra(StringDecoder.decode(""));
        this.token = intent.getStringExtra(StringDecoder.decode(""));
        this.loginMode = intent.getIntExtra(StringDecoder.decode(""), 0);
        this.securityStatus = intent.getIntExtra(StringDecoder.decode(""), 0);
        this.bindPhone = intent.getStringExtra(StringDecoder.decode(""));
        this.loginFinished = intent.getBooleanExtra(StringDecoder.decode(""), false);
        // Built per user name; finishWithLoginResult reads the stored entries from it.
        this.accountManager = new LocalStore(activity, this.userName);
    }

    private void showInitialFragment() {
        // Clear the back stack before showing the first step
        this.fragmentManager.popBackStack(null, 1);
        // Login mode nonzero is passed as needVerify, and security status nonzero as phoneBound.
        handleResult(this.loginMode != 0, this.securityStatus != 0);
    }

    private void continueSetup() {
        // A finished verify skips straight to the password step with hasPhone true.
        if (state.verified) {
            showPwdFragment(this.bindPhone, true);
        } else {
            showVerifyFragment(new SetSecurityCheckCallback(this));
        }
    }

    private void proceedWithoutVerify() {
        // A finished verify skips straight to the completed step.
        if (state.verified) {
            showCompletedFragment();
        } else {
            showVerifyFragment(new SetSecurityContinueCallback(this));
        }
    }

    /**
     * Done step with verified true, no toast, no email and no phone button; its callback later
     * reports bound as false.
     */
    final void showCompletedFragment() {
        showDoneFragment(true, false, null, false);
    }

    /**
     * Starts MpayActivity with request code 3. SetSecurityVerifyCallback calls this right before
     * finishWithResult finishes this activity.
     */
    final void launchMpayActivity() {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), this.userName);
        extras.putString(StringDecoder.decode(""), this.sessionId);
        extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.putSerializable(StringDecoder.decode(""), this.accountInfo);
        Intent intent = MpayActivity.getLaunchIntent(this.activity, StringDecoder.decode(""), extras);
        this.activity.startActivityForResult(intent, 3);
    }

    /**
     * Calls equals on action, so action must be non-null. One action value continues through
     * finishOrVerify, and two others finish without setting a result. Any other value leaves the
     * activity open.
     */
    final void handleStartAction() {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.action.equals(StringDecoder.decode(""))) {
                finishOrVerify();
            } else if (this.action.equals(StringDecoder.decode(""))
                || this.action.equals(StringDecoder.decode(""))) {
                this.activity.finish();
            }
        }
    }

    /**
     * Sets result 1 and finishes unless action matches the login value and neither loginMode nor
     * securityStatus is -1. In that case it returns login data through finishWithLoginResult. For
     * example, loginMode -1 gives result 1 whatever the action.
     */
    final void finishOrVerify() {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (!this.action.equals(StringDecoder.decode("")) || -1 == this.loginMode || -1 == this.securityStatus) {
                this.activity.setResult(1);
                this.activity.finish();
            } else {
                finishWithLoginResult();
            }
        }
    }

    /**
     * Looks the entry up by token, not by user name. It returns the blob label, the entry's name,
     * token and extra, and the int 7 with result code 0. The lookup must find an entry, because
     * its fields are read without a null check.
     */
    final void finishWithLoginResult() {
        if (this.activity != null && !this.activity.isFinishing()) {
            LocalStore.LoginEntry account = this.accountManager.findEntryByName(this.token);
            Intent resultIntent = new Intent();
            Bundle lastStartContext = new Bundle();
            lastStartContext.putString(StringDecoder.decode(""), this.accountManager.getEncryptedBlob().label);
            lastStartContext.putString(StringDecoder.decode(""), account.name);
            lastStartContext.putString(StringDecoder.decode(""), account.token);
            lastStartContext.putString(StringDecoder.decode(""), account.getExtra());
            lastStartContext.putInt(StringDecoder.decode(""), 7);
            resultIntent.putExtras(lastStartContext);
            this.activity.setResult(0, resultIntent);
            this.activity.finish();
        }
    }

    /**
     * Result code 3 with no check on whether the activity is already finishing.
     */
    final void finishCanceled() {
        this.activity.setResult(3);
        this.activity.finish();
    }

    /**
     * Result code 8 with data is passed on as this activity's result, whatever the request code.
     * Otherwise a return from request 1, the account page, runs a SecurityTask that reports to
     * onSuccess or onFailed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (8 == resultCode && null != data) {
            this.activity.setResult(8, data);
            this.activity.finish();
        } else if (1 == requestCode) {
            new account.email.SecurityTask(this.activity, this.userName, this.sessionId, this).execute();
        }
    }

    /**
     * Rebuilds only when the landscape flag really changes. If the activity is paused, the first
     * step is deferred: wasPaused records it, and onStop shows the step later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean currentLandscape = this.resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        if (this.state.landscape != currentLandscape) {
            this.state.wasPaused = this.state.paused;
            initViews();
            if (!this.state.paused) {
                showInitialFragment();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the theme is set; no saved state is read back.
        this.activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onSuccess(account.email.SecurityInfo info) {
        // the account is still valid: the page stays
    }

    /**
     * A failed SecurityTask finishes with result 3, the same code as a cancel.
     */
    @Override
    public void onFailed() {
        this.activity.setResult(3);
        this.activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, and resources must be assigned before initViews
        // reads it.
        this.activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);

        this.resources = this.activity.getResources();
        initViews();
        showInitialFragment();
    }

    @Override
    public void onStop() {
        // If a landscape change happened while paused, the deferred first step is shown here.
        this.state.paused = false;
        if (this.state.wasPaused) {
            this.state.wasPaused = false;
            showInitialFragment();
        }
    }

    @Override
    public void onPause() {
        this.state.paused = true;
    }

    @Override
    public void reloadPage() {
        // Every registered handle is dropped before the page reloads.
        if (sTaskRegistry != null) {
            sTaskRegistry.clear();
        }
        super.reloadPage();
    }

    @Override
    public boolean onBackPressed() {
        // The current fragment gets the first chance to consume the back press.
        if (this.currentFragment != null && this.currentFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Flags that live through initViews: landscape detects rotation, paused and wasPaused defer
     * the first step, and verified lets a repeated first step skip verification.
     */
    class SecurityState {
        boolean landscape = false;
        boolean paused = false;
        boolean wasPaused = false;
        boolean verified = false;
    }

    /**
     * Maps three action values to their own decoded text; a null or unmatched action gets the
     * default decoded text.
     */
    public static final class SecurityTextResolver {
        public static final String resolve(String action0) {
            String result = StringDecoder.decode("");
            if (action0 != null) {
                if (action0.equals(StringDecoder.decode(""))) {
                    result = StringDecoder.decode("");
                } else if (action0.equals(StringDecoder.decode(""))) {
                    result = StringDecoder.decode("");
                } else if (action0.equals(StringDecoder.decode(""))) {
                    result = StringDecoder.decode("");
                }
            }
            return result;
        }
    }
}
