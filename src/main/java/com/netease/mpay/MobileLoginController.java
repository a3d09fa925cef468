/*
 * Drives a mobile login screen inside a FragmentActivity. onCreate reads the launch intent into
 * fields and builds the layout, then routeByAction picks the first fragment from the login mode
 * and account type. Each show method reuses or creates a fragment in fragmentRegistry and
 * registers a listener in the static pendingCallbacks registry. It passes that listener's long
 * handle in the fragment arguments, so the fragment can call back through findPendingCallback.
 * Screens in other activities are started with small request codes, and onActivityResult maps
 * their results onto finishing, cancelling, redirecting to LoginController or showing another
 * fragment. LoginState carries orientation, pause and pending-result flags between lifecycle
 * callbacks.
 */
package com.netease.mpay;

import account.email.EmailHelper;
import account.email.SetMobileLoginSuccessFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import text.codec.StringDecoder;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.HandleRegistry;
import com.netease.mpay.widget.NamedChannelStore;
import com.netease.mpay.widget.ResourceIds;
import login.ui.AccountBindFragment;
import login.ui.AccountStatusFragment;
import login.ui.QuickLoginFragment;
import login.ui.SmsPasswordLoginFragment;
import login.ui.VerifyFragment;

/**
 * Also a SecurityTask callback: after a request-code-2 result a SecurityTask runs, and onSuccess
 * or onFailed decides whether the page stays.
 */
public class MobileLoginController extends BasePage implements account.email.SecurityTask.SecurityTaskCallback {
    /**
     * Shared by every instance. The handles placed in fragment arguments are looked up here
     * through findPendingCallback, and reloadPage clears it.
     */
    public static HandleRegistry pendingCallbacks = new HandleRegistry();
    /**
     * Caches one fragment per key so that reopening a screen reuses its instance. It is replaced
     * by a new store in initViews and before a code-8 result is shown in onStop.
     */
    NamedChannelStore fragmentRegistry;
    /**
     * Gets the first chance to handle back presses. It is set by each show method and by
     * BackStackListener whenever the stack changes.
     */
    Channel currentFragment;
    private AlertHelper actionBarHelper;
    private LocalStore accountManager;
    /**
     * Initialised from the inherited activity field, which the BasePage constructor must have set,
     * because field initialisers run after super().
     */
    android.support.v4.app.FragmentManager fragmentManager = activity
            .getSupportFragmentManager();
    private Resources resources;
    private int containerId;
    /**
     * Read from the launch intent. Outcomes go to pendingResultCallback only when this flag is
     * true and that callback is non-null.
     */
    private boolean hasCallback;
    /**
     * Route info from the launch intent. It is forwarded to every launched activity and to
     * LoginController.startLogin.
     */
    private RouteInfo account;

    private String appId;
    private String sessionId;
    /**
     * Compared against decoded mode names in routeByAction to pick the first screen. It must be
     * non-null, because equals is called on it.
     */
    private String loginMode;
    private String accountName;
    private String secondaryAccount;
    private String password;
    private int accountType;
    private int reqWidth;
    private int reqHeight;
    private String extraData;
    private LoginState loginState;
    /**
     * Resolved in onCreate from LoginController.callbackRegistry. It stays null when the intent
     * carries no handle (-1) or hasCallback is false.
     */
    private PageCallback pendingResultCallback;

    public MobileLoginController(FragmentActivity fragmentactivity) {
        super(fragmentactivity);
        // Registered once per controller so that currentFragment follows every pop, including the
        // full pops done before most new screens.
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
        loginState = new LoginState();
    }


    /**
     * Fragments call this with the handle from their arguments. It returns null only if the
     * registry field is null; otherwise it returns whatever the registry holds for the handle,
     * cast to LoginPageHost.
     */
    public static LoginPageHost findPendingCallback(long cb) {
        if (pendingCallbacks == null) {
            return null;
        }
        return (LoginPageHost) pendingCallbacks.get(cb);
    }

    /**
     * Starts MpayLoginActionBarActivity for the chosen page. Two intents are prepared up front.
     * intent2 with bundle2 serves the password, SMS, email and mobile pages; intent3 with bundle4
     * serves the quick and account pages. For request code 3, a result goes through the
     * result-code branches of onActivityResult. Codes 5 and 6 always redirect to LoginController,
     * and code 2 starts a SecurityTask.
     */
    void openPage(LoginPageHost.LoginPage page) {
        Intent intent2 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
        Bundle bundle2 = new Bundle();
        bundle2.putString(StringDecoder.decode(""), appId);
        bundle2.putString(StringDecoder.decode(""), sessionId);
        bundle2.putSerializable(StringDecoder.decode(""), account);
        // Looked up by session id. The email-related pages format its token, passing null to
        // EmailHelper when no entry exists.
        LocalStore.LoginEntry blob = accountManager.findEntryByName(sessionId);
        Intent intent3 = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), null);
        Bundle bundle4 = new Bundle();
        bundle4.putString(StringDecoder.decode(""), appId);
        bundle4.putString(StringDecoder.decode(""), sessionId);
        bundle4.putSerializable(StringDecoder.decode(""), account);
        bundle4.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        // A page that matches none of the branches starts nothing, and the prepared intents are
        // dropped.
        if(page.equals(LoginPageHost.LoginPage.PASSWORD)) {
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 3);
        } else if(page.equals(LoginPageHost.LoginPage.SMS)){
            bundle2.putString(StringDecoder.decode(""),  StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 3);
        } else if(page.equals(LoginPageHost.LoginPage.BIND_EMAIL)){
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), EmailHelper.formatEmail(blob != null ? blob.getToken() : null, EmailHelper.EmailType.BIND));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 3);
        } else if(page.equals(LoginPageHost.LoginPage.VERIFY_EMAIL)){
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), EmailHelper.formatEmail(blob != null ? blob.getToken() : null, EmailHelper.EmailType.VERIFY));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 3);
        } else if(page.equals(LoginPageHost.LoginPage.SET_SECURITY)){
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), EmailHelper.formatEmail(blob != null ? blob.getToken() : null, EmailHelper.EmailType.RESET));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 5);
        } else if(page.equals(LoginPageHost.LoginPage.BIND_MOBILE)){
            bundle2.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            bundle2.putString(StringDecoder.decode(""), EmailHelper.formatEmail(blob != null ? blob.getToken() : null, EmailHelper.EmailType.CHANGE));
            intent2.putExtras(bundle2);
            activity.startActivityForResult(intent2, 6);
        } else if(page.equals(LoginPageHost.LoginPage.QUICK)){
            bundle4.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            intent3.putExtras(bundle4);
            activity.startActivityForResult(intent3, 2);
        } else if(page.equals(LoginPageHost.LoginPage.ACCOUNT)) {
            bundle4.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            intent3.putExtras(bundle4);
            activity.startActivityForResult(intent3, 2);
        }
    }

    void showVerifyFragment(String accountName, int accountType, int width, int height, String extraData) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE with a null name, so every entry is popped and the
        // verify screen becomes the only stack entry.
        fragmentManager.popBackStack(null, 1);

        currentFragment = fragmentRegistry.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new VerifyFragment();
            fragmentRegistry.put(StringDecoder.decode(""), currentFragment);
        }
        // A new ManageCallbacks is registered on each call, and only its handle travels in the
        // arguments.
        long loginCallback = pendingCallbacks.register(new ManageCallbacks(this));
        Bundle arguments = new Bundle();
        arguments.putLong(StringDecoder.decode(""), loginCallback);
        arguments.putString(StringDecoder.decode(""), appId);
        arguments.putString(StringDecoder.decode(""), accountName);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putInt(StringDecoder.decode(""), accountType);
        arguments.putInt(StringDecoder.decode(""), width);
        arguments.putInt(StringDecoder.decode(""), height);
        arguments.putString(StringDecoder.decode(""), extraData);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, StringDecoder.decode(""));
        transaction.addToBackStack(StringDecoder.decode(""));
        transaction.commit();
    }

    /**
     * Same as showAccountFragment with forceFreshQuery false. QuickLoginListener calls the full
     * method with true instead.
     */
    void showAccountFragmentDefault(String currentAccount, int currentAccountType, int secondaryAccountType, String errorMessage) {
        showAccountFragment(currentAccount, currentAccountType, secondaryAccountType, errorMessage, false);
    }

    void showAccountFragment(String currentAccount, int currentAccountType, int secondaryAccountType, String errorMessage, boolean forceFreshQuery) {
        fragmentManager.popBackStack(null, 1);
        // If either type is -1, no fragment is shown. The stack has already been emptied, and the
        // login activity is launched with request code 1, whose result is handled in
        // onActivityResult.
        if (-1 == currentAccountType || -1 == secondaryAccountType) {
            startLoginActivity(currentAccount, currentAccountType, secondaryAccountType, errorMessage);
            return;
        }

        currentFragment = fragmentRegistry.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new SetMobileLoginSuccessFragment();
            fragmentRegistry.put(StringDecoder.decode(""), currentFragment);
        }
        // ScopedCallback keeps both account types and the error message for the fragment's
        // callbacks.
        long loginCallback = pendingCallbacks.register(new ScopedCallback(this, currentAccountType, secondaryAccountType, errorMessage));
        Bundle arguments = new Bundle();
        arguments.putLong(StringDecoder.decode(""), loginCallback);
        arguments.putString(StringDecoder.decode(""), appId);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putString(StringDecoder.decode(""), currentAccount);
        arguments.putBoolean(StringDecoder.decode(""),  forceFreshQuery);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, StringDecoder.decode(""));
        transaction.addToBackStack(StringDecoder.decode(""));
        transaction.commit();
    }

    /**
     * Shows the bind fragment used for the first two login modes and for a name returned by a
     * code-8 result.
     */
    private void showLoginFragment(String accountName, String password) {
        currentFragment = fragmentRegistry.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new AccountBindFragment();
            fragmentRegistry.put(StringDecoder.decode(""), currentFragment);
        }
        long bindCallback = pendingCallbacks.register(new AccountBindListener(this));
        Bundle arguments = new Bundle();
        arguments.putLong(StringDecoder.decode(""), bindCallback);
        arguments.putString(StringDecoder.decode(""), appId);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putString(StringDecoder.decode(""), accountName);
        arguments.putString(StringDecoder.decode(""), password);
        arguments.putBoolean(StringDecoder.decode(""), hasCallback);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        // Neither tagged nor added to the back stack, so a later pop cannot bring back the screen
        // this replaces. Callers empty the stack themselves first (routeByAction, onStop).
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    /**
     * accountType serves as registry key, fragment tag and back-stack name, which lets
     * BackStackListener find this fragment again from the top entry's name. Different keys give
     * separate AccountStatusFragment instances.
     */
    private void showBindFragment(String accountName, String accountType, String errorMessage) {
        currentFragment = fragmentRegistry.get(accountType);
        if (currentFragment == null) {
            currentFragment = new AccountStatusFragment();
            fragmentRegistry.put(accountType, currentFragment);
        }
        long statusCallback = pendingCallbacks.register(new AccountLoginListener(this));
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode(""), accountName);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putLong(StringDecoder.decode(""), statusCallback);
        arguments.putString(StringDecoder.decode(""), errorMessage);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, accountType);
        transaction.addToBackStack(accountType);
        transaction.commit();
    }

    /**
     * First loads the account into a new AccountSwitcher with mode 7. It then reports either
     * through the result callback or, with no callback, as activity result 0 carrying user id,
     * session token, error code and 7. It finishes the activity in both cases. The callback path
     * sets no activity result.
     */
    void finishWithResult(String resultToken, String userId, String sessionToken, String errorCode) {
        new AccountSwitcher(activity, appId, resultToken, 7).loadAccount(appId, resultToken, userId, errorCode);
        if (hasCallback && pendingResultCallback != null) {
            pendingResultCallback.onError(new LoginResult(userId, sessionToken, errorCode, 7, null));
        } else {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString(StringDecoder.decode(""), userId);
            data.putString(StringDecoder.decode(""), sessionToken);
            data.putString(StringDecoder.decode(""), errorCode);
            data.putInt(StringDecoder.decode(""), 7);
            intent.putExtras(data);
            activity.setResult(0, intent);
        }
        activity.finish();
    }

    /**
     * Reached from AccountBindListener.onOtpRequired. sendOtpFlag is passed unchanged to the SMS
     * password fragment in its arguments.
     */
    void showOtpFragment(String accountIdentifier, boolean sendOtpFlag) {
        currentFragment = fragmentRegistry.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new SmsPasswordLoginFragment();
            fragmentRegistry.put(StringDecoder.decode(""), currentFragment);
        }
        long otpCallback = pendingCallbacks.register(new LoginFlowCallbacks(this));
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode(""), appId);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putString(StringDecoder.decode(""), accountIdentifier);
        arguments.putBoolean(StringDecoder.decode(""), sendOtpFlag);
        arguments.putLong(StringDecoder.decode(""), otpCallback);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, StringDecoder.decode(""));
        transaction.addToBackStack(StringDecoder.decode(""));
        transaction.commit();
    }

    /**
     * Shows the status fragment under a fixed decoded key. Also reached from QuickLoginListener
     * and from a result code 6 returned with data.
     */
    void showPhoneLogin(String mobileNumber) {
        showBindFragment(mobileNumber,StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Sends the same account data as the fragment path, plus the route info, to MpayLoginActivity.
     * Request code 1 leads back into the result-code branches of onActivityResult.
     */
    final void startLoginActivity(String currentAccount, int currentAccountType, int secondaryAccountType, String errorMessage) {

        Bundle data = new Bundle();

        data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        data.putString(StringDecoder.decode(""), appId);
        data.putString(StringDecoder.decode(""), sessionId);
        data.putString(StringDecoder.decode(""), currentAccount);
        data.putInt(StringDecoder.decode(""), currentAccountType);
        data.putInt(StringDecoder.decode(""), secondaryAccountType);
        data.putString(StringDecoder.decode(""), errorMessage);
        data.putSerializable(StringDecoder.decode(""), account);

        Intent launchIntent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), data);
        activity.startActivityForResult(launchIntent, 1);
    }

    /**
     * Same status-fragment path as showPhoneLogin, with its own decoded key, so it gets a separate
     * registry entry and stack name.
     */
    void showAccountLogin(String accountName) {
        showBindFragment(accountName, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    void showQuickLogin(String extraData) {
        currentFragment = fragmentRegistry.get(StringDecoder.decode(""));
        if (currentFragment == null) {
            currentFragment = new QuickLoginFragment();
            fragmentRegistry.put(StringDecoder.decode(""), currentFragment);
        }
        // A new QuickLoginListener is registered each time, so the fragment's back, finish and
        // navigation events reach this controller.
        long quickLoginCallback = pendingCallbacks.register(new QuickLoginListener(this));
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode(""), appId);
        arguments.putString(StringDecoder.decode(""), sessionId);
        arguments.putString(StringDecoder.decode(""), extraData);
        arguments.putLong(StringDecoder.decode(""), quickLoginCallback);
        currentFragment.setArguments(arguments);
        android.support.v4.app.FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, StringDecoder.decode(""));
        transaction.addToBackStack(StringDecoder.decode(""));
        transaction.commit();
    }

    /**
     * Titles from every fragment listener land here. initViews must have created actionBarHelper
     * before any fragment reports a title.
     */
    final void setActionBarTitle(String title) {
        actionBarHelper.showMessage(title);
    }

    /**
     * Runs from onCreate and again when the orientation flag flips. It replaces fragmentRegistry,
     * so fragments cached earlier are created anew in the new layout. It also re-reads the
     * landscape flag that onConfigurationChanged compares against.
     */
    private void initViews() {
        fragmentRegistry = new NamedChannelStore();
        loginState.isLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_mobile_login);
        containerId = ResourceIds.Ids.netease_mpay__login_mobile_login_fragment;
        actionBarHelper = new AlertHelper(activity);
    }

    /**
     * Empties the back stack, then compares loginMode with decoded mode names in order, and the
     * first match wins. The verify branch also needs a nonzero accountType and the
     * account-fragment branch a zero one. A mode matching nothing leaves the container empty.
     */
    private void routeByAction() {
        fragmentManager.popBackStack(null, 1);
        if (loginMode.equals(StringDecoder.decode("")) || loginMode.equals(StringDecoder.decode(""))) {
            showLoginFragment(accountName, password);
        } else {
            if (loginMode.equals(StringDecoder.decode("")) && accountType != 0) {
                showVerifyFragment(accountName, accountType, this.reqWidth, reqHeight, extraData);
            } else {
                if (loginMode.equals(StringDecoder.decode("")) && accountType == 0) {
                    showAccountFragmentDefault(secondaryAccount,  this.reqWidth, reqHeight, extraData);
                } else if (loginMode.equals(StringDecoder.decode(""))) {
                    showPhoneLogin(accountName);
                } else if (loginMode.equals(StringDecoder.decode(""))) {
                    showAccountLogin(accountName);
                }
            }
        }
    }

    /**
     * The callback, if any, hears onBack first. The activity then ends with result code 1.
     */
    final void finishCancelled() {
        if (hasCallback && pendingResultCallback != null) {
            pendingResultCallback.onBack();
        }
        activity.setResult(1);
        activity.finish();
    }

    /**
     * Hands the flow to LoginController.startLogin with the same app id, route info and result
     * callback, then schedules FinishRunnable.
     */
    private void finishAndRedirect() {
        LoginController.startLogin(activity, appId, account, pendingResultCallback, Integer.valueOf(4));
        scheduleDelayedAction();
    }

    /**
     * Like finishCancelled, but with result code 2, so a caller reading the activity result can
     * tell an error from a cancel. The callback sees onBack in both cases.
     */
    final void finishWithError() {
        if (hasCallback && pendingResultCallback != null) {
            pendingResultCallback.onBack();
        }
        activity.setResult(2);
        activity.finish();
    }

    /**
     * Skipped when the activity is already finishing. Otherwise FinishRunnable runs on the current
     * thread's looper after 100 ms.
     */
    private void scheduleDelayedAction() {
        if (isActivityFinishing()) {
            return;
        }
        new Handler().postDelayed(new FinishRunnable(this), 100L);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Result code 8 with data is tested before any request code, so it takes precedence for
        // every request. It records the returned string and resets the stored entry for this
        // session. onStop then shows it in the bind fragment.
        if (8 == resultCode && null != data) {
            // The account is shown in the bind fragment once the page is active again
            loginState.hasResult = true;
            loginState.extraResult = data.getStringExtra(StringDecoder.decode(""));
            LocalStore.StoredEntry stored = accountManager.findEntryByName(sessionId);
            if (null != stored) {
                accountManager.resetEntry(stored.id, stored.type);
            }
        } else if (reqCode == 5 || reqCode == 6) {
            finishAndRedirect();
        } else if (reqCode == 2) {
            account.email.SecurityTask task = new account.email.SecurityTask(activity, appId, sessionId, this);
            task.execute();
        } else if (reqCode == 1 || reqCode == 3 || reqCode == 4) {
            if (resultCode == 0 && null != data) {
                String resultToken = data.getStringExtra(StringDecoder.decode(""));
                String userId = data.getStringExtra(StringDecoder.decode(""));
                String errorCode = data.getStringExtra(StringDecoder.decode(""));
                String sessionToken = data.getStringExtra(StringDecoder.decode(""));
                finishWithResult(resultToken, userId, sessionToken, errorCode);
            } else if (resultCode == 1) {
                finishCancelled();
            } else if (3 == resultCode) {
                finishAndRedirect();
            } else if (resultCode == 6 && null != data) {
                String mobileNumber = data.getStringExtra(StringDecoder.decode(""));
                showPhoneLogin(mobileNumber);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = resources.getBoolean(ResourceIds.ConfigIds.netease_mpay__config_landscape);
        // Acts only when the landscape resource value differs from the one last read. initViews
        // runs in both cases so the new layout exists. While paused, routing is deferred through
        // needsRecreate, which onStop consumes; otherwise the first screen is routed at once.
        if (loginState.isLandscape != isLandscape) {
            loginState.needsRecreate = loginState.isPaused;
            initViews();
            if (!loginState.isPaused) {
                routeByAction();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        activity.setTheme(com.netease.mpay.widget.ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onSuccess(account.email.SecurityInfo info) {
        // the account is still valid: the page stays
    }

    @Override
    public void onFailed() {
        this.finishAndRedirect();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate and before any content view is set.
        activity.setTheme(ResourceIds.ThemeIds.NeteaseMpay_Login_LoginTheme);
        super.onCreate(bundle);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        account = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        if(account != null) {
            // Orientation follows the route's code, only when route info is present.
            PayHelper.setOrientation(activity, account.code);
        }
        sessionId = intent.getStringExtra(StringDecoder.decode(""));
        hasCallback = intent.getBooleanExtra(StringDecoder.decode(""), false);
        long loginCallback = intent.getLongExtra(StringDecoder.decode(""), -1);
        // Example: hasCallback true with handle 42 looks up 42 in
        // LoginController.callbackRegistry. Handle -1, or hasCallback false, gives null.
        pendingResultCallback = loginCallback == -1 || !hasCallback ? null : (PageCallback) LoginController.callbackRegistry.get(loginCallback);
        appId = intent.getStringExtra(StringDecoder.decode(""));
        loginMode = intent.getStringExtra(StringDecoder.decode(""));
        accountName = intent.getStringExtra(StringDecoder.decode(""));
        secondaryAccount = intent.getStringExtra(StringDecoder.decode(""));
        password = intent.getStringExtra(StringDecoder.decode(""));
        // Absent integer extras default to 0, which routeByAction treats as the zero accountType
        // case.
        accountType = intent.getIntExtra(StringDecoder.decode(""), 0);
        reqWidth = intent.getIntExtra(StringDecoder.decode(""), 0);
        reqHeight = intent.getIntExtra(StringDecoder.decode(""), 0);
        extraData = intent.getStringExtra(StringDecoder.decode(""));

        // Created after appId is read and before routing, because openPage and onActivityResult
        // look entries up by session id.
        accountManager = new LocalStore(activity, appId);
        initViews();
        routeByAction();
    }

    @Override
    public void onStop() {
        // Clears isPaused, then runs any routing deferred by onConfigurationChanged.
        loginState.isPaused = false;
        if (loginState.needsRecreate) {
            loginState.needsRecreate = false;
            routeByAction();
        }
        // Shows a pending code-8 result in the bind fragment with a null password. It first starts
        // a fresh registry and empties the stack so that a new fragment instance is used.
        if (loginState.hasResult) {
            loginState.hasResult = false;
            fragmentRegistry = new NamedChannelStore();
            fragmentManager.popBackStack(null, 1);
            showLoginFragment(loginState.extraResult, null);
        }
    }

    @Override
    public void onPause() {
        // Makes onConfigurationChanged defer routing until onStop.
        loginState.isPaused = true;
    }

    @Override
    public void reloadPage() {
        // Drops every registered fragment listener handle before the base reload.
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
        super.reloadPage();
    }

    @Override
    public boolean onBackPressed() {
        // The current fragment consumes the press when its onBackPressed returns true; otherwise
        // BasePage handles it.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Lifecycle flags shared by onConfigurationChanged, onPause, onStop and onActivityResult.
     */
    private class LoginState {
        /**
         * Last value of the landscape resource, compared on each configuration change.
         */
        boolean isLandscape;
        boolean isPaused;
        /**
         * Set when the orientation flips while paused; onStop reroutes and clears it.
         */
        boolean needsRecreate;
        /**
         * Set by a code-8 activity result together with extraResult; onStop consumes both.
         */
        boolean hasResult;

        String extraResult;

        public LoginState() {
            isLandscape = false;
            isPaused = false;
            needsRecreate = false;
            hasResult = false;
        }
    }
}
