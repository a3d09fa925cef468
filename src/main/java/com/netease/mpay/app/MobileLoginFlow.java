/*
 * Drives a phone-number login screen inside a host activity. It reads the launch intent, picks a
 * first page from the action type and swaps three fragment pages (phone entry, password login, SMS
 * register) in one container. Each page gets a Bundle with the game id, the mobile and the id of a
 * callback stored in the static callbackRegistry. Those callbacks call back here to move between
 * pages, show alerts, open web pages or finish. Results from launched activities arrive in
 * onActivityResult, which finishes with a login, cancels, restarts authentication or leaves a page
 * reset to onResume.
 */
package com.netease.mpay.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.app.WebLinkListener.WebLinkType;
import com.netease.mpay.widget.HandleRegistry;
import com.netease.mpay.app.widget.ConfirmDialog;

public class MobileLoginFlow extends ActivityDelegate implements ConfirmHost.Callback {
    /**
     * Static, so every flow instance shares it. Each page shown registers a new callback and
     * passes its id under key "0", and onDestroy clears all entries.
     */
    public static HandleRegistry callbackRegistry;
    private boolean directLogin;
    private AuthenticationCallback authCallback;
    private String gameId;
    private String actionType;
    private String activeMobile;
    private String ursSsn;
    private String reason;
    private int needSms;
    private int needPwd;
    private int needEmail;
    private String email;
    private AccountStore session;
    private FlowState state;
    private int containerId;
    /**
     * Field initializers run after super(hostActivity), so this reads activity only once the
     * ActivityDelegate constructor has returned.
     */
    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
    /**
     * Reuses page fragments by name (EnterMobile, MobileLogin, MobileRegister). onResume replaces
     * it with a fresh cache after a pending result.
     */
    FragmentCache fragmentCache;
    /**
     * The page that gets back presses first. The show methods set it, and so does
     * FragmentBackStackListener.
     */
    BaseFragment currentFragment;
    private ConfirmDialog dialog;

    static {
        callbackRegistry = new HandleRegistry();
    }

    /**
     * Lifecycle flags. hasPendingResult and pendingToken carry a result from onActivityResult to
     * the next onResume, where the pages are rebuilt.
     */
    private class FlowState {
        boolean started;
        boolean paused;
        boolean needsReload;
        boolean hasPendingResult;
        String pendingToken;

        public FlowState() {
            super();
            this.started = false;
            this.paused = false;
            this.needsReload = false;
            this.hasPendingResult = false;
        }

    }

    public MobileLoginFlow(FragmentActivity hostActivity) {
        super(hostActivity);
        // Registered once per flow so that currentFragment follows back navigation. The listener
        // also reads fragmentCache, which only exists after initViews.
        this.fragmentManager.addOnBackStackChangedListener(new FragmentBackStackListener(this));
        this.state = new FlowState();
    }

    /**
     * Returns null when the registry is null or has no entry for id, and casts any entry found to
     * WebLinkListener.
     */
    public static WebLinkListener getCallbackById(long id) {
        return MobileLoginFlow.callbackRegistry == null ? null : (WebLinkListener) MobileLoginFlow.callbackRegistry.get(id);
    }

    /**
     * Launches the shared web page activity with the game id under "4", a page name under "0" and
     * a target address under "2". Rule pages and the security center use request code 3, unfreeze
     * uses 5 and unlock uses 6, and onActivityResult tells them apart by these codes. The three
     * other link kinds fall to default and open nothing.
     */
    void openWebLink(WebLinkType type) {
        String accountId = null;
        AccountStore.AccountInfo accountInfo = MobileLoginFlow.this.session.getAccountInfo();
        Intent intent = MpayApiActivity.getLaunchIntent(MobileLoginFlow.this.activity, "web_links", null);
        Bundle extras = new Bundle();
        extras.putString("4", MobileLoginFlow.this.gameId);
        switch(type) {
            case SERVICE_RULE: {
                extras.putString("0", "mobile_service_rule");
                extras.putString("2", "http://accounts.example/yd/agreement");
                intent.putExtras(extras);
                MobileLoginFlow.this.activity.startActivityForResult(intent, 3);
                return;
            }
            case PRIVACY_RULE: {
                extras.putString("0", "mobile_privacy_rule");
                extras.putString("2", "http://accounts.example/yd/agreementGame");
                intent.putExtras(extras);
                MobileLoginFlow.this.activity.startActivityForResult(intent, 3);
                return;
            }
            case SECURITY_CENTER: {
                extras.putString("0", "mobile_security_center");
                // Without stored account info, the address is built with a null account id.
                if(accountInfo != null) {
                    accountId = accountInfo.udid;
                }

                extras.putString("2", RegisterUrlBuilder.buildUrl(accountId, RegisterUrlBuilder.ModuleType.OFFLINE_HOME_PAGE));
                intent.putExtras(extras);
                MobileLoginFlow.this.activity.startActivityForResult(intent, 3);
                return;
            }
            case ACCOUNT_UN_FREEZE: {
                extras.putString("0", "mobile_account_unfreeze");
                if(accountInfo != null) {
                    accountId = accountInfo.udid;
                }

                extras.putString("2", RegisterUrlBuilder.buildUrl(accountId, RegisterUrlBuilder.ModuleType.OFFLINE_ACCOUNT_UNFREEZE));
                intent.putExtras(extras);
                MobileLoginFlow.this.activity.startActivityForResult(intent, 5);
                return;
            }
            case ACCOUNT_UN_LOCK: {
                extras.putString("0", "mobile_account_unlock");
                if(accountInfo != null) {
                    accountId = accountInfo.udid;
                }

                extras.putString("2", RegisterUrlBuilder.buildUrl(accountId, RegisterUrlBuilder.ModuleType.OFFLINE_ACCOUNT_UNLOCK));
                intent.putExtras(extras);
                MobileLoginFlow.this.activity.startActivityForResult(intent, 6);
                return;
            }
            default: {
                return;
            }
        }
    }

    private void placeholder(String ursSsn, int needPwd, int needEmail, String email) {
        this.placeholderFull(ursSsn, needPwd, needEmail, email, false);
    }

    private void placeholderFull(String ursSsn, int needPwd, int needEmail, String email, boolean flag) {
    }

    private void showEnterMobile(String mobile, String errorMsg) {
        this.currentFragment = this.fragmentCache.get("EnterMobile");
        if(this.currentFragment == null) {
            this.currentFragment = new MobileCheckFragment();
            this.fragmentCache.put("EnterMobile", this.currentFragment);
        }

        // A new callback is registered every time the page is shown, even when the fragment comes
        // from the cache.
        long callbackId = callbackRegistry.register(new EnterMobileCallback(this));
        Bundle args = new Bundle();
        args.putLong("0", callbackId);
        args.putString("1", this.gameId);
        args.putString("2", mobile);
        args.putString("3", errorMsg);
        args.putBoolean("4", this.directLogin);
        this.currentFragment.setArguments(args);
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Replaced with no tag and not pushed onto the back stack, so this is the root page that
        // FragmentBackStackListener restores when the stack empties.
        transaction.replace(this.containerId, this.currentFragment);
        transaction.commit();
    }

    void finishWithLogin(String loginType, String userId, String token, String extToken, String displayName) {
        // Direct login hands a User to the caller's callback. The session must hold account info
        // here, because getAccountInfo() is dereferenced twice.
        if(this.directLogin && (this.authCallback != null)) {
            this.authCallback.onLoginSuccess(new User(this.session.getAccountInfo().deviceId, this.session.getAccountInfo().udid, userId, token, extToken, 7, null));
        }
        else {
            // Otherwise the result goes back to the launching activity as result code 0, with user
            // id, token, ext token and display name. The activity finishes on both paths.
            Intent result = new Intent();
            Bundle extras = new Bundle();
            extras.putString("0", userId);
            extras.putString("1", token);
            extras.putString("2", extToken);
            extras.putString("11", displayName);
            extras.putInt("5", 7);
            result.putExtras(extras);
            this.activity.setResult(0, result);
        }

        this.activity.finish();
    }

    /**
     * hasPassword travels under the "passset" key. The extra addToBackStack("MobileLogin") call runs only
     * for login and relogin. In security mode this is the first page shown.
     */
    void showMobileLogin(String mobile, boolean hasPassword) {
        this.currentFragment = this.fragmentCache.get("MobileLogin");
        if(this.currentFragment == null) {
            this.currentFragment = new MobileLoginFragment();
            this.fragmentCache.put("MobileLogin", this.currentFragment);
        }

        long callbackId = callbackRegistry.register(new MobileLoginCallback(this));
        Bundle args = new Bundle();
        args.putString("1", this.gameId);
        args.putString("2", mobile);
        args.putBoolean("passset", hasPassword);
        args.putLong("0", callbackId);
        this.currentFragment.setArguments(args);
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // The tag equals the back-stack name, so FragmentBackStackListener can find this fragment
        // from the top entry's name.
        transaction.replace(this.containerId, this.currentFragment, "MobileLogin");
        // actionType must be non-null here, or equals throws.
        if(this.actionType.equals("login") || this.actionType.equals("relogin")) {
            transaction.addToBackStack("MobileLogin");
        }

        transaction.commit();
    }

    void openAccountUnfreeze(String mobile) {
        this.openWebLink(WebLinkType.ACCOUNT_UN_FREEZE);
    }

    void openAccountUnlock(String mobile) {
        this.openWebLink(WebLinkType.ACCOUNT_UN_LOCK);
    }

    void showMobileRegister(String mobile) {
        this.currentFragment = this.fragmentCache.get("MobileRegister");
        if(this.currentFragment == null) {
            this.currentFragment = new SmsLoginFragment();
            this.fragmentCache.put("MobileRegister", this.currentFragment);
        }

        long callbackId = callbackRegistry.register(new MobileRegisterCallback(this));
        Bundle args = new Bundle();
        args.putString("1", this.gameId);
        args.putString("2", mobile);
        args.putLong("0", callbackId);
        this.currentFragment.setArguments(args);
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(this.containerId, this.currentFragment, "MobileRegister");
        // Always pushed, so a back press or the page's onCancel returns to the page underneath.
        transaction.addToBackStack("MobileRegister");
        transaction.commit();
    }

    final void showMessage(String message) {
        // Needs the dialog from initViews, so this throws NullPointerException if called before
        // it.
        this.dialog.showAlert(message, "确定", null);
    }

    /**
     * Must run before loadInitialPage, because it sets the cache, container id and dialog that the
     * show methods use.
     */
    private void initViews() {
        this.fragmentCache = new FragmentCache();
        this.activity.setContentView(com.netease.mpay.app.widget.R.layout.netease_mpay__login_mobile_login);
        this.containerId = com.netease.mpay.app.widget.R.id.netease_mpay__login_mobile_login_fragment;
        this.dialog = new ConfirmDialog(this.activity);
    }

    private void loadInitialPage() {
        FragmentManager manager = this.fragmentManager;
        // Clear the whole back stack before showing the first page.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Picks the first page. For example, ActionType "security" with NeedSms 1 opens the login
        // page with hasPassword false, while NeedSms 0 goes to placeholder. Unmatched types show
        // no page but still set the title.
        if(this.actionType.equals("login") || this.actionType.equals("relogin")) {
            this.showEnterMobile(this.activeMobile, this.reason);
        }
        else if(this.actionType.equals("security") && this.needSms != 0) {
            this.showMobileLogin(this.activeMobile, false);
        }
        else if(this.actionType.equals("security") && this.needSms == 0) {
            this.placeholder(this.ursSsn, this.needPwd, this.needEmail, this.email);
        }
        else if(this.actionType.equals("frozen")) {
            this.openAccountUnfreeze(this.activeMobile);
        }
        else if(this.actionType.equals("locked")) {
            this.openAccountUnlock(this.activeMobile);
        }

        this.setTitle(this.activity.getString(com.netease.mpay.app.widget.R.string.netease_mpay__login_phone_title));
    }

    private void cancelLogin() {
        // Direct-login callers get onDialogFinish before the activity closes with result code 1.
        if(this.directLogin && (this.authCallback != null)) {
            this.authCallback.onDialogFinish();
        }

        this.activity.setResult(1);
        this.activity.finish();
    }

    private void startAuthentication() {
        // Relaunches authentication with request code 4, which onActivityResult handles like 1 and
        // 3, then schedules MobileLoginFinishRunnable.
        MpayApi.startAuthenticationActivty(this.activity, this.gameId, this.authCallback, 4);
        this.finishDelayed();
    }

    final void dismissLogin() {
        if(this.directLogin && (this.authCallback != null)) {
            this.authCallback.onDialogFinish();
        }

        // Result code 2 separates this dismiss from cancelLogin's 1, and both notify direct-login
        // callers first.
        this.activity.setResult(2);
        this.activity.finish();
    }

    private void abortLogin() {
        if(this.directLogin && (this.authCallback != null)) {
            this.authCallback.onDialogFinish();
        }

        // Used when the account settings check in applyStatusBarTheme fails, before any view is
        // built.
        this.activity.setResult(LoginResultCode.LOGIN_RESULT_MOBILE_NOT_SUPPORT);
        this.activity.finish();
    }

    private void finishDelayed() {
        if(!this.isActivityFinishing()) {
            // Skipped when the activity is already finishing. Otherwise MobileLoginFinishRunnable
            // runs on this thread's looper 100 ms later.
            new Handler().postDelayed(new MobileLoginFinishRunnable(this), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 8 is checked before the request code, so it applies to any request. Only
        // flags are set here, and the page reset happens in onResume.
        if((resultCode == 8) && (data != null)) {
            this.state.hasPendingResult = true;
            this.state.pendingToken = data.getStringExtra("10");
            // The last stored account's token is written back under its user id.
            AccountStore.AccountRecord sessionRecord = this.session.getLastAccount();
            if(sessionRecord != null) {
                this.session.updateToken(sessionRecord.userId, sessionRecord.token);
            }
        }
        else if((requestCode != 5) && (requestCode != 6)) {
            if(requestCode == 2) {
                // Runs ConfirmHost with this flow as its callback, and its retry reaches
                // onAuthRetry.
                new ConfirmHost(this.activity, this.gameId, this).execute();
            }
            else if(requestCode == 1 || requestCode == 3 || requestCode == 4) {
                // For example, request 3 with resultCode 0 and data finishes with the returned ids
                // and tokens. Result code 1 cancels, 3 restarts authentication, 6 opens the
                // unfreeze page, and any other code is ignored.
                if(resultCode == 0 && (data != null)) {
                    String loginType = data.getStringExtra("6");
                    String userId = data.getStringExtra("0");
                    String token = data.getStringExtra("1");
                    String extToken = data.getStringExtra("2");
                    String displayName = data.getStringExtra("11");
                    this.finishWithLogin(loginType, userId, token, extToken, displayName);
                }
                else if(resultCode == 1) {
                    this.cancelLogin();
                }
                else if(resultCode == 3) {
                    this.startAuthentication();
                }
                else {
                    if(resultCode != 6) {
                        return;
                    }
                    
                    if(data != null) {
                        this.openAccountUnfreeze(data.getStringExtra("10"));
                    }
                }
            }
        }
        else {
            this.startAuthentication();
        }
    }

    @Override
    public void onAuthRetry() {
        this.startAuthentication();
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);
        Intent intent = this.activity.getIntent();
        // Reads the launch extras. The auth callback is looked up only for direct login with a
        // CallbackId; otherwise it stays null and results go through setResult.
        this.directLogin = intent.getBooleanExtra("MobileDirectLogin", false);

        long callbackId = intent.getLongExtra("CallbackId", -1);
        if(callbackId != -1 && this.directLogin) {
            this.authCallback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        }
        else {
            this.authCallback = null;
        }

        this.gameId = intent.getStringExtra("GameId");
        this.actionType = intent.getStringExtra("ActionType");
        this.activeMobile = intent.getStringExtra("ActiveMobile");
        this.ursSsn = intent.getStringExtra("UrsSsn");
        this.reason = intent.getStringExtra("Reason");
        this.needSms = intent.getIntExtra("NeedSms", 0);
        this.needPwd = intent.getIntExtra("NeedPwd", 0);
        this.needEmail = intent.getIntExtra("NeedEmail", 0);
        this.email = intent.getStringExtra("Email");
        this.session = new AccountStore(this.activity, this.gameId);
        // When isDisabled returns false, the flow aborts with LOGIN_RESULT_MOBILE_NOT_SUPPORT and
        // never builds its views.
        if(!AccountFlags.isDisabled(this.session.getAccountSettings())) {
            abortLogin();
        }
        else {
            this.initViews();
            this.loadInitialPage();
        }
    }

    @Override
    public void onResume() {
        this.state.paused = false;
        // needsReload is cleared before the reload, so a reload runs once per set flag.
        if(this.state.needsReload) {
            this.state.needsReload = false;
            this.loadInitialPage();
        }

        if(this.state.hasPendingResult) {
            this.state.hasPendingResult = false;
            // Cached fragments are dropped and the stack is cleared. Phone entry is then shown
            // again, with the string stored from extra "10" as its mobile.
            this.fragmentCache = new FragmentCache();
            FragmentManager manager = this.fragmentManager;
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            this.showEnterMobile(this.state.pendingToken, null);
        }
    }

    @Override
    public void onPause() {
        this.state.paused = true;
    }

    @Override
    public void onDestroy() {
        if(MobileLoginFlow.callbackRegistry != null) {
            // Clears the static registry, so callbacks registered by any flow instance are dropped
            // as well.
            MobileLoginFlow.callbackRegistry.clear();
        }

        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        // The current page handles back first. The delegate's default runs only if that page is
        // null or declines.
        return (this.currentFragment == null || (!this.currentFragment.handleBack()) ? super.handleBackPressed() : true);
    }

    @Override
    public boolean isActionBarEnabled() {
        // Treats the action bar press as a back press and always reports true.
        this.activity.onBackPressed();
        return true;
    }
}
