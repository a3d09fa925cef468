/*
 * Acts as the game-facing entry point for login, silent login, account checks, friend queries and
 * sharing. Most public methods build a fresh LocalStore, read its settings, the stored entry for a
 * mode and the encrypted blob, and check that state. They then fill a Bundle and start
 * MpayLoginActivity, MpayLoginActionBarActivity or MpayActivity, either for a result or without
 * one. A callback does not travel in the Bundle itself; it is registered in a static
 * HandleRegistry, and the long id that comes back is put in the Bundle. A constructor must run
 * before any instance method, because it sets the static activity, configures PayConfig through
 * setSdkMode and initialises ResourceIds. Many entry points first ask
 * CallRateLimiter.shouldProceed and do nothing, without calling back, when it refuses.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.netease.mpay.auth.AuthState;
import com.netease.mpay.auth.AuthTokenHelper;
import com.netease.mpay.sharer.QqSharer;
import com.netease.mpay.sharer.ShareContent;
import com.netease.mpay.sharer.ShareDispatcher;
import com.netease.mpay.sharer.WeiboSharer;
import com.netease.mpay.sharer.WeixinSharer;
import com.netease.mpay.sharer.YixinSharer;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.HandleRegistry;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import text.codec.StringDecoder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Instance fields hold the app id, options and wrapped callbacks. The activity and the preset
 * credentials are static, so every controller in the process shares them.
 */
public class LoginController {

    /**
     * Login mode values. startLoginWithMode writes LOGIN_MODE_TWO into its launch bundle as an
     * int.
     */
    public static final int LOGIN_MODE_ONE = 1;

    public static final int LOGIN_MODE_TWO = 2;
    public static final int LOGIN_MODE_THREE = 3;
    public static final int LOGIN_MODE_FOUR = 4;
    public static final String KEY_SLOT_H = "";
    public static final String KEY_SLOT_I = "";
    public static final String KEY_SLOT_J = "";
    public static final String KEY_SLOT_K = "";
    public static final String KEY_SLOT_L = "";
    public static final String KEY_SLOT_M = "";

    /**
     * Registry for PageCallback objects. register returns a long id, and the launchers put that id
     * into the Bundle in place of the callback object.
     */
    public static HandleRegistry callbackRegistry = new HandleRegistry();

    /**
     * Registry for LoginCallback objects, used by the two action-bar launchers
     * (startLoginActionBar and startActionBarLoginWithCallback).
     */
    public static HandleRegistry bindCallbackRegistry = new HandleRegistry();

    /**
     * Each constructor call overwrites this static field. After that, instance methods of every
     * controller start activities from the most recently supplied Activity.
     */
    static Activity activity;
    String appId;

    /**
     * Holds the MainThreadCallback wrapper set by setListener. It is null until setListener is
     * called, so checkAndLaunch, tryLoginWithCallback and startLoginIfReady register a null
     * listener before then.
     */
    PageCallback listener;
    /**
     * Holds the PostingResultCallback wrapper set by setCallback. postEvent and postEventSimple do
     * nothing while it is null, but the action-bar launchers pass it on even when it is null.
     */
    private LoginCallback callback;
    /**
     * Preset credentials are static and are set only by setCredentials. Nothing in this class
     * clears them. verifyAccount and queryFriends refuse to work unless the flag is true and the
     * user name is non-null.
     */
    private static boolean hasPresetCredentials = false;
    /**
     * Serialized into most launch bundles. The three-argument constructor supplies a new
     * RouteInfo, while the four-argument constructor may store null.
     */
    RouteInfo options;
    private static String presetUserName;
    private static String presetToken;


    /**
     * Static login launch, equivalent to startLoginActivity with startedByMpaySdk set to false.
     */
    public static void startLogin(Activity act, String appId, RouteInfo options, PageCallback callback, Integer requestCode) {
            startLoginActivity(act, appId, options, false, callback, requestCode);
    }

    /**
     * Registers the LoginCallback in bindCallbackRegistry, then opens the action-bar login
     * activity. Used by startLoginWithFlow.
     */
    private static void startLoginActionBar(Activity act, String appId, RouteInfo options, LoginCallback callback, Integer requestCode) {
        long callbackId = bindCallbackRegistry.register(callback);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""),
                StringDecoder.decode(""));
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putLong(StringDecoder.decode(""), callbackId);
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(act,
                StringDecoder.decode("")
                , bundle);
        // A null request code means no result is delivered back to act. The other launchers below
        // follow the same rule.
        if (requestCode != null) {
            act.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }


    /**
     * Picks between two launch bundles for MpayLoginActivity. The callback is registered before
     * the choice, so its id goes into either bundle.
     */
    public static void startLoginActivity(
            Activity act, String appId, RouteInfo options, boolean startedByMpaySdk, PageCallback callback, Integer requestCode) {

        long callbackId = callbackRegistry.register(callback);

        LocalStore localStore = new LocalStore(act, appId);
        LocalStore.UserStore userStore = localStore.getUserStore();
        Intent intent;
        // Takes the first branch when PayHelper finds no feature for the settings and the user
        // store is null or empty, for example a first run with no stored users. That bundle leaves
        // out the preset credentials and the startedByMpaySdk flag, which the second bundle
        // includes.
        if (!PayHelper.hasAnyFeature(act, localStore.getSettings()) && (userStore == null || userStore.entries.size() < 1)) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appId);
            bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));

            bundle.putLong(StringDecoder.decode(""), callbackId);
            bundle.putSerializable(StringDecoder.decode(""), options);
            bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            intent = MpayLoginActivity.getLaunchIntent(act, StringDecoder.decode(""), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), appId);
            bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));
            bundle.putLong(StringDecoder.decode(""),  callbackId);
            bundle.putSerializable(StringDecoder.decode(""), options);
            bundle.putBoolean(StringDecoder.decode(""), hasPresetCredentials);
            bundle.putString(StringDecoder.decode(""),  presetUserName);
            bundle.putString(StringDecoder.decode(""),  presetToken);
            bundle.putString(StringDecoder.decode(""),appId);
            bundle.putBoolean(StringDecoder.decode(""),startedByMpaySdk);
            intent = MpayLoginActivity.getLaunchIntent(act, StringDecoder.decode(""), bundle);
        }
        if (requestCode != null) {
            act.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }


    /**
     * Convenience constructor that supplies a fresh default RouteInfo.
     */
    public LoginController(Activity act, String appId, String sdkMode) {
        this(act, appId, sdkMode, new RouteInfo());
    }





    /**
     * Setup order matters. The activity is stored first, so later steps can use it. PayConfig is
     * set before AnalyticsTracker reads PayConfig.token. Legacy files are migrated before settings
     * are read. A launch report is sent on every construction.
     */
    public LoginController(Activity act, String appId, String sdkMode, RouteInfo options) {
        Logger.debug(joinArgs(new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")}));
        Logger.info(StringDecoder.decode("") + joinArgs(
                new String[]{sdkMode, appId, String.valueOf(options != null)}));

        activity = act;
        this.appId = appId;

        // An unknown sdkMode throws here. By that point the static activity and appId have already
        // been replaced.
        setSdkMode(sdkMode);
        ResourceIds.init(activity);
        LocalStore localStore = new LocalStore(activity, appId);
        localStore.migrateLegacyFiles();
        this.options = options;

        ChannelStatsReporter reporter = ChannelStatsReporter.getInstance(act, appId);
        reporter.reportLaunch(act, appId);

        LocalStore.Settings2 settings = localStore.getSettings();

        // Debug mode and log level are set on the tracker only when analytics is enabled in the
        // stored settings.
        if (settings.analyticsEnabled) {
            AnalyticsTracker.getInstance(activity, PayConfig.token).setDebugMode(settings.analyticsDebug);
            AnalyticsTracker.getInstance(activity, PayConfig.token).setLogLevel(settings.analyticsLogLevel);
        }

        // Session timing starts only on API 14 or higher. The blob label is passed when a blob
        // exists, otherwise null.
        if (settings.sessionTimingEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
            SessionTimer.start(activity.getApplication(), appId,
                    blob == null ? null : blob.label);
        }
    }


    /**
     * Joins the arguments with a decoded separator placed between elements, so {a, b, c} becomes
     * a, sep, b, sep, c. An empty array throws ArrayIndexOutOfBoundsException at args[0], and a
     * null element is appended as the text "null".
     */
    private String joinArgs(String... args) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(args[0]);
        for (int i = 1; i < args.length; ++i) {
            buffer.append(StringDecoder.decode(""));
            buffer.append(args[i]);
        }
        return buffer.toString();
    }

    /**
     * Instance form of startLogin, using the static activity together with this controller's appId
     * and options.
     */
    final void startLoginFlow(PageCallback pageCallback, Integer requestCode) {

        startLogin(activity, appId, options, pageCallback, requestCode);

    }


    /**
     * When login is disabled in the settings, reports a launch again and runs the continuation at
     * once on the calling thread. Otherwise the continuation is wrapped in a DialogCallback and
     * passed to the reporter's startLogin, which decides whether it runs.
     */
    private void ensureBound(final Continuation callback) {
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = localStore.getSettings();
        if (!settings.loginEnabled) {
            ChannelStatsReporter reporter = ChannelStatsReporter.getInstance(activity, appId);
            reporter.reportLaunch(activity, appId);
            callback.proceed();
        } else {

            DialogCallback condition = new DialogCallback(this, callback);
            ChannelStatsReporter reporter = ChannelStatsReporter.getInstance(activity, appId);
            reporter.startLogin(activity, appId, true, condition);
        }

    }




    /**
     * Shows userName as the alert message. ConfirmDialogClickListener receives the store, the
     * entry and the request code for the button action.
     */
    void showConfirmDialog(LocalStore localStore, LocalStore.StoredEntry storedEntry, String userName, Integer requestCode) {
        AlertHelper alertHelper = new AlertHelper(activity);
        alertHelper.showAlert(userName,
                StringDecoder.decode(""), new ConfirmDialogClickListener(this, localStore, storedEntry, requestCode));
    }



    /**
     * Always uses startActivityForResult with the given int request code. The bundle carries role,
     * order and backend values together with a boolean set to true and the registered delegate id.
     */
    void startLoginForResult(String gameRoleId, String extraData, int isPhoneTipStyle, int orderAmount, int accountBackend, String outerOrderId, String gameRoleName,
                                     PageCallback delegate, int requestCode) {

        Bundle bundle = new Bundle();
        long callbackId = callbackRegistry.register(delegate);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), gameRoleName);
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), gameRoleId);
        bundle.putString(StringDecoder.decode(""),extraData);
        bundle.putInt(StringDecoder.decode(""), isPhoneTipStyle);
        bundle.putInt(StringDecoder.decode(""), orderAmount);
        bundle.putInt(StringDecoder.decode(""), accountBackend);
        bundle.putString(StringDecoder.decode(""), outerOrderId);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), callbackId);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reduced form of startLoginForResult that carries only role id, role name, options, a true
     * flag and the delegate id.
     */
    void startAuthForResult(String gameRoleId, String gameRoleName, PageCallback delegate, int requestCode) {
        Bundle bundle = new Bundle();
        long callbackId = callbackRegistry.register(delegate);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), gameRoleName);
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), gameRoleId);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), callbackId);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches MpayActivity for payment-like usage after two checks. A null usage, or a missing
     * asset file, reports result 1 and returns without launching. Callers pass a token as
     * channelId, and cookieMod acts as the request code, with null meaning no result.
     */
    private void startMpayActivity(String usage, String environment, LocalStore.StoredEntry storedEntry, String channelId, Integer cookieMod,
                                   ResultCallback resultCallback) {

        if (usage == null) {
            Logger.info(StringDecoder.decode(""));
            if (resultCallback != null) {
                resultCallback.onResult(1);
            }
            return;
        } else {
            AssetManager assets = activity.getAssets();
            boolean hasResourceFile = false;
            try {
                // Lists an asset directory and looks for one file name. The loop keeps going after
                // a match, which does not change the outcome.
                for (String pngItem : assets.list(StringDecoder.decode(""))) {
                    if (pngItem.equals(StringDecoder.decode(""))) {
                        hasResourceFile = true;
                    }
                }
                // Throwing here sends a missing file down the same path as a failed asset listing,
                // so both report result 1.
                if (!hasResourceFile) {
                    throw new IOException();
                }
            } catch (IOException e) {
                Logger.info(StringDecoder.decode(""));
                if (resultCallback != null) {
                    resultCallback.onResult(1);
                }
                return;
            }
        }

        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // This lets ProgressDispatcher post back to the caller's thread.
        Handler handler = new Handler();

        ProgressDispatcher mDispatcher = new ProgressDispatcher(this,handler, resultCallback);
        // The dispatcher is registered in ChannelSelectFragment.paymentCache, not in
        // callbackRegistry, and its id becomes the first bundle entry.
        long callbackId = ChannelSelectFragment.paymentCache.register(mDispatcher);


        Bundle bundle = new Bundle();
        bundle.putLong(StringDecoder.decode(""), callbackId);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), environment);
        // Name, token, type and account come straight from storedEntry. A null storedEntry would
        // throw here, but callers pass one only after checking it.
        bundle.putString(StringDecoder.decode(""), storedEntry.name);
        bundle.putString(StringDecoder.decode(""), storedEntry.token);
        bundle.putInt(StringDecoder.decode(""), storedEntry.type);
        bundle.putString(StringDecoder.decode(""), channelId);
        bundle.putString(StringDecoder.decode(""), usage);
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putString(StringDecoder.decode(""), storedEntry.account);
        Intent intent = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        if (cookieMod != null) {
            activity.startActivityForResult(intent, cookieMod);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Sets the global PayConfig.debugEnabled flag, which every controller shares.
     */
    public static void setDebugMode(boolean debugModeFlag) {
        Logger.debug(StringDecoder.decode("") + debugModeFlag);
        PayConfig.debugEnabled = debugModeFlag;
    }

    /**
     * When auto-login is disabled, resets the reporter, closes the tracker and returns false
     * without launching. Otherwise it launches the login activity and returns true. The registered
     * callback is this.listener, not loginCallback. loginCallback reaches ExitGameDialog only when
     * there is no request code.
     */
    private boolean tryLoginWithCallback(final ViewStateListener loginCallback,  Integer requestCode) {

        Logger.info(StringDecoder.decode(""));

        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = localStore.getSettings();
        if (!settings.autoLoginEnabled) {
            ChannelStatsReporter reporter = ChannelStatsReporter.getInstance(activity, appId);
            reporter.reset();

            AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity, PayConfig.token);
            tracker.close(activity);

            return false;
        } else {
            long callbackId = callbackRegistry.register(this.listener);
            Bundle cb = new Bundle();
            cb.putString(StringDecoder.decode(""), appId);
            cb.putString(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            cb.putSerializable(StringDecoder.decode(""), options);
            cb.putLong(StringDecoder.decode(""), callbackId);
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), cb);
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                ExitGameDialog.setCallback(loginCallback);
                activity.startActivity(intent);
            }
            return true;
        }
    }

    /**
     * Formats each entry as prefix, key, suffix, ": ", value, with a newline between entries but
     * none after the last. Two entries give two lines, an empty map gives "", and a null map
     * throws.
     */
    String toDebugString(Map<String, String> input) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> iterator = input.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> item = iterator.next();
            builder.append(StringDecoder.decode(""));
            builder.append(item.getKey());
            builder.append(StringDecoder.decode(""));
            builder.append(':').append(' ');
            builder.append(item.getValue());
            if (iterator.hasNext()) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }


    /**
     * Static launcher that adds LOGIN_MODE_TWO to the bundle. startLoginIfReady calls it for
     * stored entries of type 2.
     */
    public static void startLoginWithMode(final Activity act, String appId, RouteInfo options, PageCallback callback,Integer requestCode) {

        long callbackId = callbackRegistry.register(callback);
        Bundle bundle = new Bundle();
        bundle.putLong(StringDecoder.decode(""), callbackId);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putInt(StringDecoder.decode(""), LOGIN_MODE_TWO);
        Intent intent = MpayLoginActivity.getLaunchIntent(act, StringDecoder.decode(""), bundle);

        if (requestCode != null) {
            act.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }

    /**
     * Action-bar launch with a LoginCallback registered in bindCallbackRegistry. loginActionBar
     * calls it.
     */
    private static void startActionBarLoginWithCallback(final Activity activity, String appId, RouteInfo options, LoginCallback callback,Integer requestCode) {
        long callbackId = bindCallbackRegistry.register(callback);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));



        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putLong(StringDecoder.decode(""), callbackId);
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity,
                StringDecoder.decode(""), bundle);
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Entry point for scan-code login in the action-bar activity. It launches without a request
     * code, so no result comes back.
     */
    void startActionBarActivity(final PageCallback listener) {
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = localStore.getSettings();
        if (!settings.scanCodeEnabled) {
            String reason = settings.scanCodeDisabledReason;
            // A null or whitespace-only reason from the settings falls back to the bundled
            // disabled-reason string resource.
            if (reason == null || reason.trim().equals("")) {
                reason = activity.getString(ResourceIds.StringIds.netease_mpay__login_scancode_disabled_reason);
            }
            AlertHelper alertHelper = new AlertHelper(activity);
            alertHelper.showAlert(reason, StringDecoder.decode(""), new NoOpDialogListener(this));
        } else {
            Bundle bundle = new Bundle();
            long callbackId = callbackRegistry.register(listener);
            bundle.putLong(StringDecoder.decode(""), callbackId);
            bundle.putString(StringDecoder.decode(""), appId);
            bundle.putSerializable(StringDecoder.decode(""), options);

            bundle.putBoolean(StringDecoder.decode(""), hasPresetCredentials);
            bundle.putString(StringDecoder.decode(""), presetUserName);
            bundle.putString(StringDecoder.decode(""), presetToken);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the action-bar login activity and flags whether the stored entry for the mode is of
     * type 2.
     */
    void startScanLogin(final PageCallback listener, Integer requestCode) {

        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));

        long callbackId = callbackRegistry.register(listener);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);

        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putLong(StringDecoder.decode(""), callbackId);
        bundle.putSerializable(StringDecoder.decode(""), options);

        // False when no entry is stored, so a missing account is treated the same as a non-type-2
        // account.
        bundle.putBoolean(StringDecoder.decode(""),
                storedEntry != null && storedEntry.type == 2);


        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity,
                StringDecoder.decode(""), bundle);

        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * Like startAuthForResult, but with its own decoded value in the fourth slot. It is always
     * started for a result.
     */
    final void startPasswordLogin(
            String gameRoleId, String gameRoleName, PageCallback mListener, int requestCode) {

        Bundle bundle = new Bundle();

        long callbackId = callbackRegistry.register(mListener);
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), gameRoleName);
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putString(StringDecoder.decode(""),
                StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), gameRoleId);
        bundle.putBoolean(StringDecoder.decode(""), true);
        bundle.putLong(StringDecoder.decode(""), callbackId);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tries to log in again with the stored account and falls back to the full login flow when the
     * stored state is unusable.
     */
    final void checkAndLaunch( final Integer requestCode) {

        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));

        LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();

        // The fallback is taken when any of these hold: the blob or its label or data is missing;
        // the entry is absent; the entry is disabled; or the entry has auto-login turned off.
        if (blob == null ||
                blob.label == null || blob.data == null
                || (null == storedEntry || !storedEntry.enabled || !storedEntry.autoLogin)) {
            startLoginFlow(listener, requestCode);
            return;
        }

        // Type 7 entries log in through UrsLoginTask using the account, password and token
        // unpacked by LoginEntry. All other types use LoginTask with the blob label and data. Both
        // result callbacks receive the request code for the next launch.
        if (7 == storedEntry.type) {
            LocalStore.LoginEntry entry = LocalStore.LoginEntry.from(storedEntry);
            new LoginTasks.UrsLoginTask(activity, appId, blob.data, blob.hint, entry.getAccount(), entry.getPassword(),
                    entry.getToken(), StringDecoder.decode(""), false,
                    new UrsLoginResultCallback(this,
                            blob, requestCode, localStore, storedEntry)).execute();
        } else {

            new LoginTask(activity, appId, blob.label, blob.data, storedEntry, false,
                    new AccountQueryCallback(this, storedEntry, blob,
                            localStore, requestCode)) .execute();


        }


    }


    /**
     * Opens MpayActivity with only the app id, options and fixed values. loginSilently uses it for
     * entries that are not type 7.
     */
    final void launchMpayActivity(final Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), appId);
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putSerializable(StringDecoder.decode(""), options);
        bundle.putString(StringDecoder.decode(""),
                StringDecoder.decode(""));
        Intent intent = MpayActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * Returns a constant string decoded on each call, without reading any state.
     */
    public static String getVersionName() {
        return StringDecoder.decode("");
    }



    /**
     * 尝试同步登录状态和检查绑定账号情况
     */
    final void onSessionStart() {

        // 清除cookie
        CookieSyncManager.createInstance(activity);
        // createInstance comes before getInstance because older WebView versions need a
        // CookieSyncManager before CookieManager is used. removeAllCookie clears every WebView
        // cookie in the app.
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookie();

        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = localStore.getSettings();
        // Message sync runs asynchronously and only when auto-login is enabled.
        if (settings.autoLoginEnabled) {
            new MessageSyncTask(activity, appId, StringDecoder.decode("")).execute();
        }

        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));

        // A remote session check runs only when all of these hold: remoteCheck is on, an entry of
        // type 1 or 7 is stored, and its cache record has not expired. In that case
        // SessionListener handles the outcome. Otherwise the listener is notified directly.
        if (settings.remoteCheck && storedEntry != null && LocalStore.SdkChecks.isType1Or7(storedEntry.type)
                && !localStore.getCacheRecord(storedEntry.name).isExpired()) {
            SessionCheckTask  sessionCheckTask = new SessionCheckTask(activity, appId,
                    StringDecoder.decode(""), SessionCheckTask.Mode.DEFAULT, new SessionListener(this));


            sessionCheckTask.execute();
        } else {
            notifyLoginListener();
        }

        // The bind guide applies only to type 2 entries. Times here are seconds since the epoch,
        // because getTime is divided by 1000.
        if (storedEntry != null && storedEntry.type == 2) {
            boolean bindGuide = false;
            long now = new Date().getTime() / 1000;
            LocalStore.SwitchFlags record = localStore.getSwitchFlags();
            // Index 0 never shows the guide and index 2 shows it on every session start. Any other
            // index uses the timing rules below.
            switch (storedEntry.index) {
                case 0:
                    bindGuide = false;
                    break;
                case 2:
                    bindGuide = true;
                    break;
                default:
                    boolean needGuide = false;
                    if (record.enabled) {
                        // After the guide has been shown once, it is shown again only when more
                        // than numS seconds have passed since the last showing.
                        needGuide = (now - record.timeout > settings.numS);
                    } else {
                        // Before the first showing, a start time that is not yet set (zero or
                        // less) is set to now and saved. Later starts then measure time from that
                        // first start.
                        if (record.timeout <= 0) {
                            record.timeout = now;
                            localStore.saveSwitchFlags(record);
                        }
                        // For example, with numT set to 86400, a start at t0 + 86401 shows the
                        // guide. A start earlier than that shows it only if the record is active
                        // and bindGuideOnRetry is on.
                        needGuide = ((record.active && settings.bindGuideOnRetry)
                                || (now - record.timeout > settings.numT));
                    }
                    bindGuide = needGuide;
                    break;
            }

            if (bindGuide) {
                // Saving enabled = true and the show time moves later checks to the numS interval.
                record.enabled = true;
                record.timeout = now;
                localStore.saveSwitchFlags(record);
                AlertHelper alertHelper = new AlertHelper(activity);
                alertHelper.showAlert(
                        activity.getString(ResourceIds.StringIds.netease_mpay__bind_guide_message),
                        activity.getString(ResourceIds.StringIds.netease_mpay__bind_guide_ok),
                        new ReconnectClickListener(this),
                        activity.getString(ResourceIds.StringIds.netease_mpay__bind_guide_cancel),
                        null,
                        true);
            }
        }


        // Records the stored entry's name as the session id, or null when no entry exists.
        SessionTimer.recordSessionId(storedEntry == null ? null : storedEntry.name);
    }

    /**
     * Calls onBack only when a listener is set and hasPendingSession reports a live session.
     * onSessionStart uses this when it skips the remote check.
     */
    final void notifyLoginListener() {
        if (listener != null && hasPendingSession()) {
            listener.onBack();
        }
    }

    /**
     * 清除缓存的cookie和计时状态
     */
    final void clearCookiesAndState() {
        // Clears all WebView cookies the same way onSessionStart does, then resets the
        // SessionTimer session id to null.
        CookieSyncManager.createInstance(activity);
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookie();
        SessionTimer.recordSessionId(null);
    }

    /**
     * True on API 9 (Gingerbread) or higher. checkScanCodeLogin requires this.
     */
    private boolean isApiLevelAtLeast9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Rate-limited. Below API 9 it shows the scan-code limit message and stops. Otherwise it
     * continues through ensureBound with a ResumeCallback.
     */
    public void  checkScanCodeLogin() {
        Logger.info(StringDecoder.decode(""));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            if (!isApiLevelAtLeast9()) {
                new AlertHelper(activity).showAlert(activity.getString(
                        ResourceIds.StringIds.netease_mpay__login_scancode_limit_msg),
                        StringDecoder.decode(""), new NoOpClickListener(LoginController.this));
                return;
            }
            ensureBound( new ResumeCallback(LoginController.this ));
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one. Each call replaces the previous wrapper.
     */
    public void setListener(PageCallback listener) {
        Logger.info(StringDecoder.decode(""));


        Handler handler = new Handler();

        this.listener = new MainThreadCallback(this, handler, listener);
    }

    /**
     * Wraps the callback with a Handler from the calling thread, with the same Looper requirement
     * as setListener. The wrapper replaces any earlier callback.
     */
    public void setCallback(LoginCallback callback) {
        Logger.info(StringDecoder.decode(""));

        Handler handler = new Handler();

        this.callback = new PostingResultCallback(this, handler, callback);
    }

    /**
     * Runs an asynchronous SubmitTask that reports to the given ticket callback.
     */
    public void queryAccount(TicketCallback resultCallback2) {
        new SubmitTask(activity, appId, StringDecoder.decode(""), resultCallback2).execute();
    }

    /**
     * A null callback throws RuntimeException. Result 1 is reported when the stored entry is not
     * type 3, when preset credentials are not set, or when the Weibo OAuth session is invalid.
     * Otherwise friends are fetched for the session uid.
     */
    public void verifyAccount(Friends.FriendCallback callback) {

        Logger.info(StringDecoder.decode(""));
        if (callback == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        LocalStore.StoredEntry storedEntry = new LocalStore(activity, appId).getEntryForMode(StringDecoder.decode(""));
        if (storedEntry == null || storedEntry.type != 3
                || !hasPresetCredentials || presetUserName == null) {
            callback.onResult(1);
            return;
        }
        Oauth2AccessToken session = LocalStore.AccountSession.getSession(activity, appId, StringDecoder.decode(""));
        if (!LocalStore.AccountSession.isValid(session)) {
            callback.onResult(1);
            return;
        }
        Friends.FriendFetcher fetcher = new Friends.FriendFetcher(activity, presetUserName, session);
        // Long.valueOf throws NumberFormatException if the session uid is not a decimal number.
        fetcher.fetch(Long.valueOf(session.getUid()), new WeiboRequestCallback(this, new FriendListCallback(this, callback)));
    }


    /**
     * Rate-limited. ErrorRetryCallback carries the request code to whatever ensureBound continues
     * with.
     */
    public void autoLogin( Integer requestCode) {
        Logger.info(StringDecoder.decode(""));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            ensureBound(new ErrorRetryCallback(this, requestCode));
        }
    }

    /**
     * Accepts exactly two mode strings. Each sets the SDK flag, base URL, game id, token and app
     * key in PayConfig. A null mode throws NullPointerException at equals, and any other value
     * throws IllegalArgumentException naming the mode.
     */
    protected void setSdkMode(String mode) {
        if (mode.equals(StringDecoder.decode(""))) {
            PayConfig.sdkEnabled = false;
            PayConfig.baseUrl = StringDecoder.decode("");
            PayConfig.gameId = StringDecoder.decode("");
            PayConfig.token = StringDecoder.decode("");
            PayConfig.appKey = StringDecoder.decode("");
        } else if (mode.equals(StringDecoder.decode(""))) {
            PayConfig.sdkEnabled = true;
            PayConfig.baseUrl = StringDecoder.decode("");
            PayConfig.gameId = StringDecoder.decode("");
            PayConfig.token = StringDecoder.decode("");
            PayConfig.appKey = StringDecoder.decode("");
        } else {
            throw new IllegalArgumentException(mode + StringDecoder.decode(""));
        }
    }

    /**
     * A null resources object is only logged. Missing state reports onProfileFailed: no entry, a
     * null name or token, a missing blob or label, or an entry of type 6. Otherwise
     * ServerFetchTask runs asynchronously.
     */
    public void fetchSessionData(String activeAccount, AppResources resources) {
        Logger.info(StringDecoder.decode("") + activeAccount);
        if (resources == null) {
            Logger.info(StringDecoder.decode(""));
            return;
        }
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
        if (storedEntry == null || storedEntry.name == null
                || storedEntry.token == null || blob == null
                || blob.label == null || LocalStore.SdkChecks.isType6(storedEntry.type)) {
            Logger.info(StringDecoder.decode(""));
            resources.onProfileFailed(StringDecoder.decode(""));
            return;
        }
        new ServerFetchTask(this, activeAccount, resources).execute();
    }

    /**
     * Sets the static preset credentials, which every controller then sees. startLoginActivity and
     * startActionBarActivity forward them in their bundles.
     */
    public void setCredentials(String username, String password) {
        Logger.info(StringDecoder.decode(""));

        hasPresetCredentials = true;
        presetUserName = username;
        presetToken = password;
    }

    /**
     * Rate-limited, and a refusal calls nothing back. Result 3 means the stored state is
     * incomplete or of type 6. Result 1 means the stored name differs from userId. On a match the
     * phone number becomes the usage and the token becomes the channel id for startMpayActivity.
     */
    public void submitCode(String phoneNumber, String userId, Integer requestCode, ResultCallback resultCallback) {
        Logger.info(StringDecoder.decode("") + joinArgs(new String[]{phoneNumber, userId}));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            LocalStore fullLocalStore = new LocalStore(activity, appId);
            LocalStore.EncryptedBlob blob = fullLocalStore.getEncryptedBlob();
            LocalStore.StoredEntry storedEntry = fullLocalStore.getEntryForMode(StringDecoder.decode(""));
            if (storedEntry == null || storedEntry.name == null
                    || storedEntry.token == null || blob == null
                    || blob.label == null || LocalStore.SdkChecks.isType6(storedEntry.type)) {
                Logger.info(StringDecoder.decode(""));
                if (resultCallback != null) {
                    resultCallback.onResult(3);
                }
            } else if (!storedEntry.name.equals(userId)) {
                Logger.info(StringDecoder.decode(""));
                if (resultCallback != null) {
                    resultCallback.onResult(1);
                }
            } else {
                // Saves the stored credential again before the launch. startMpayActivity can still
                // report result 1 if its own checks fail.
                fullLocalStore.saveCredential(storedEntry.name, storedEntry.token, storedEntry.type);
                startMpayActivity(phoneNumber, blob.label, storedEntry, storedEntry.token, requestCode, resultCallback);
            }
        }
    }

    /**
     * Does nothing until setCallback has been called. Otherwise it runs an asynchronous LoginTask
     * that reports through the posting wrapper.
     */
    public void postEventSimple(String eventStr, String transactionId, String message) {
        Logger.info(StringDecoder.decode("") + joinArgs(new String[]{eventStr, transactionId, message}));
        if (callback != null) {
            new LoginTask(activity, appId, eventStr, transactionId, message, callback).execute();
        }
    }

    /**
     * Rate-limited. Result 3 means a required entry or blob field is missing. Result 1 means the
     * entry is not type 6 or its unpacked token fields do not match. For example, stored account A
     * and token O pass only with externalToken A and externalUser O.
     */
    public void verifyAndLogin(String gameToken, String externalToken, String externalUser, Integer requestCode, ResultCallback resultCallback) {
        Logger.info(StringDecoder.decode("") + joinArgs(new String[]{gameToken, externalToken, externalUser}));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            LocalStore localStore = new LocalStore(activity, appId);
            LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
            LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
            if (storedEntry == null || storedEntry.name == null
                    || storedEntry.token == null || blob == null
                    || blob.label == null) {
                Logger.info(StringDecoder.decode(""));
                if (resultCallback != null) {
                    resultCallback.onResult(3);
                }
                return;
            }
            LocalStore.TokenEntry entry = LocalStore.TokenEntry.from(storedEntry);
            String accessToken = entry.getAccount();
            String openId = entry.getToken();
            String externalAccount = entry.getName();
            if ((!LocalStore.SdkChecks.isType6(storedEntry.type)) || accessToken == null
                    || openId == null || externalAccount == null
                    || !accessToken.equals(externalToken) || !openId.equals(externalUser)) {
                Logger.info(StringDecoder.decode(""));
                if (resultCallback != null) {
                    resultCallback.onResult(1);
                }
            } else {
                // The stored name is saved together with the unpacked name, not the stored token.
                // That same name then becomes the channel id for startMpayActivity.
                localStore.saveCredential(storedEntry.name, externalAccount, storedEntry.type);
                startMpayActivity(gameToken, blob.label, storedEntry, externalAccount, requestCode, resultCallback);
            }
        }
    }

    /**
     * Passes each map entry to shareToPlatform as a platform id and app key. A key or value that
     * is not a String throws ClassCastException, and a null map is only logged.
     */
    @SuppressWarnings("rawtypes")
    public void setExtraParams(HashMap extraParams) {
        Logger.info(StringDecoder.decode(""));
        if (extraParams == null) {
            Logger.info(StringDecoder.decode(""));
            return;
        }

        Iterator it = extraParams.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            shareToPlatform((String) pairs.getKey(), (String) pairs.getValue());
        }
    }


    /**
     * Auto-login attempt without a request code, so loginListener is handed to ExitGameDialog.
     */
    public boolean tryLogin(ViewStateListener loginListener) {
        return tryLoginWithCallback(loginListener, null);
    }

    /**
     * Share launch without a request code, so no result is delivered.
     */
    public boolean share(ShareContent content) {
        return shareWithCallback(content, null);
    }

    /**
     * Hands the content straight to ShareDispatcher, skipping the validity, availability and rate
     * checks that shareWithCallback makes.
     */
    public boolean shareForResult(ShareContent content, int requestCode) {
        Logger.info(StringDecoder.decode(""));
        return new ShareDispatcher(activity).dispatch(content, requestCode);
    }

    public boolean shareWithCallback(ShareContent shareContent, Integer requestCode) {
        Logger.info(StringDecoder.decode(""));
        // Returns false if the content is null or invalid, if no share target is available, or if
        // the rate limiter refuses. Short-circuit evaluation means shouldProceed is asked only
        // after the other checks pass.
        if (shareContent == null || !(shareContent.isValid()) || !(ShareDispatcher.isAnyAvailable(activity)) || !(CallRateLimiter
                .getInstance()
                .shouldProceed())) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(""), options);
        // The content is stashed in ShareDispatcher, and only the int handle it returns goes in
        // the bundle.
        bundle.putInt(StringDecoder.decode(""), ShareDispatcher
                .stashContent(shareContent));
        bundle.putBoolean(StringDecoder.decode(""),
                ViewUtils.isFullScreen(activity));
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, StringDecoder.decode(""), bundle);

        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }


        // overridePendingTransition must come right after the start call to take effect. An exit
        // animation of 0 means the current activity gets no exit animation.
        activity.overridePendingTransition(
                ResourceIds.AnimIds.netease_mpay__share_activity_enter, 0);
        return true;
    }

    /**
     * A null map, or a map without the required key, throws RuntimeException. A null static
     * activity returns false. Otherwise it records two values with SessionTimer, starts
     * MapFetchTask and returns true before the task finishes.
     */
    public boolean loginWithParams(Map params) {
        Logger.info(StringDecoder.decode(""));
        if (params == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        if (params.containsKey(StringDecoder.decode(""))) {
            if (activity == null) {
                return false;
            }
            // Copies the raw map into a String-to-String map, so the two lookups below return
            // String values.
            Map<String, String> map = new HashMap<String, String>(params);

            SessionTimer.recordAccount(map.get(StringDecoder.decode("")), map.get(StringDecoder.decode("")));

            new MapFetchTask(this, map, params).execute();




            return true;
        }
        throw new RuntimeException(StringDecoder.decode(""));
    }

    /**
     * autoLogin without a request code.
     */
    public void loginDefault() {
        autoLogin(null);
    }

    /**
     * A null callback throws RuntimeException. Result 0 means the friends feature is disabled.
     * Result 1 means the entry is not type 3 or preset credentials are missing. Otherwise
     * FriendQuery is run with the preset user name and app id.
     */
    public void queryFriends(Friends.FriendCallback callback) {
        Logger.info(StringDecoder.decode(""));
        if (callback == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = localStore.getSettings();
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
        if (!settings.friendsEnabled) {
            callback.onResult(0);
        } else if (storedEntry == null || storedEntry.type != 3
                || !hasPresetCredentials || presetUserName == null) {
            callback.onResult(1);
        } else {
            new Friends.FriendQuery(activity, presetUserName, this.appId, StringDecoder.decode(""), callback).run();
        }
    }

    /**
     * Rate-limited action-bar login. It passes this.callback, which is null if setCallback was
     * never called.
     */
    public void startLoginWithFlow(Integer requestCode) {
        Logger.info(StringDecoder.decode(""));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            startLoginActionBar(activity, appId, options, callback, requestCode);
        }
    }



    /**
     * Stores the token through AuthState.setState. This class keeps no copy.
     */
    public void setAuthToken(String token) {
        Logger.info(StringDecoder.decode(""));
        AuthState.setState(token);
    }


    /**
     * Same as postEventSimple but with user name and password. It is skipped while no callback is
     * set.
     */
    public void postEvent(String username, String password) {
        Logger.info(StringDecoder.decode(""));
        if (callback != null) {
            new LoginTask(activity, appId, username, password, callback).execute();
        }
    }

    /**
     * startLoginWithFlow without a request code.
     */
    public void loginActionBarDefault() {
        startLoginWithFlow(null);
    }

    /**
     * Rate-limited launch through startActionBarLoginWithCallback with the current callback.
     */
    public void loginActionBar(Integer requestCode) {
        Logger.info(StringDecoder.decode(""));
        if (CallRateLimiter.getInstance().shouldProceed()) {
            startActionBarLoginWithCallback(activity, appId, options, callback, requestCode);
        }
    }


    /**
     * Passes the code to AuthTokenHelper.setToken.
     */
    public void setAuthCode(String code) {
        Logger.info(StringDecoder.decode(""));
        AuthTokenHelper.setToken(code);
    }

    /**
     * Compares platformId against four decoded ids in order and gives appkeyOrId to the first
     * matching sharer. An id with no match is silently ignored, and a null id is logged and
     * skipped.
     */
    public void shareToPlatform(String platformId, String appkeyOrId) {
        Logger.info(StringDecoder.decode(""));
        if( platformId == null ) {
            Logger.info(StringDecoder.decode(""));
            return;
        }
        if (StringDecoder.decode("").equals(platformId)) {
            YixinSharer.setAppId(appkeyOrId);
        }
        else if (StringDecoder.decode("").equals(platformId)) {
            WeixinSharer.setAppId(appkeyOrId);
        }
        else if (StringDecoder.decode("").equals(platformId)) {
            WeiboSharer.setAppKey(appkeyOrId);
        }
        else if( StringDecoder.decode("").equals(platformId) ) {
            QqSharer.setAppId(appkeyOrId);
        }

    }

    /**
     * loginActionBar without a request code.
     */
    public void startActionBarLoginDefault() {
        loginActionBar(null);
    }

    /**
     * loginIfNeeded without a request code.
     */
    public void loginIfNeededDefault() {
        loginIfNeeded(null);
    }

    /**
     * Rate-limited. The two branches differ only in their path: an incomplete, disabled or type 6
     * entry goes through autoLogin, which asks CallRateLimiter again before making the same
     * ensureBound call with ErrorRetryCallback.
     */
    public void loginIfNeeded(Integer requestCode) {

        Logger.info(StringDecoder.decode(""));

        if (CallRateLimiter.getInstance().shouldProceed()) {


            LocalStore localStore = new LocalStore(activity, appId);
            LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
            LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
            if (blob == null || blob.label == null || blob.data == null
                    || storedEntry == null || !storedEntry.enabled
                    || !storedEntry.autoLogin || LocalStore.SdkChecks.isType6(storedEntry.type)) {

                    autoLogin(requestCode);

            } else {
                ensureBound(new ErrorRetryCallback(this, requestCode));
            }
        }

    }

    /**
     * loginSilently without a request code.
     */
    public boolean loginSilentlyDefault() {
        return loginSilently(null);
    }

    /**
     * Returns false when the rate limiter refuses or binding is disabled. It also returns false
     * when any blob field is missing, the entry is absent or not of type 1 or 7, or the entry is
     * disabled or has auto-login off. It returns true once a launch or task has started, not when
     * login succeeds.
     */
    public boolean loginSilently(Integer requestCode) {

        Logger.info(StringDecoder.decode(""));
        if (!CallRateLimiter.getInstance().shouldProceed()) {
            return false;
        }

        LocalStore fullLocalStore = new LocalStore(activity, appId);
        LocalStore.Settings2 settings = fullLocalStore.getSettings();
        if (!settings.bindEnabled) {
            Logger.info(StringDecoder.decode(""));
            return false;
        }

        LocalStore.StoredEntry storedEntry = fullLocalStore.getEntryForMode(StringDecoder.decode(""));
        LocalStore.EncryptedBlob blob = fullLocalStore.getEncryptedBlob();
        if (blob == null || blob.label == null
                || blob.data == null || storedEntry == null
                || !(LocalStore.SdkChecks.isType1Or7(storedEntry.type))
                || !storedEntry.enabled || !storedEntry.autoLogin) {
            Logger.info(StringDecoder.decode(""));
            return false;
        }

        // Saves the stored credential again before either path below.
        fullLocalStore.saveCredential(storedEntry.name, storedEntry.token, storedEntry.type);

        // Type 7 runs an asynchronous action with the DEFAULT action and a RefreshCallback that
        // holds the request code. Other types open MpayActivity directly.
        if (7 == storedEntry.type) {
            new LoginTasks.ActionCallback(activity, options, appId, StringDecoder.decode(""),
                    new RefreshCallback(this,requestCode)).setAction(
                    LoginTasks.ActionCallback.Action.DEFAULT).execute();
        } else {
            launchMpayActivity(requestCode);
        }

        return true;
    }


    /**
     * Returns null when there is no entry, auto-login is off, or there is no blob, and also when
     * the built LoginResult lacks devId, token or uid. Otherwise it returns the blob label and
     * entry fields wrapped in one result.
     */
    public LoginResult getLoginInfo() {
        Logger.info(StringDecoder.decode(""));
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));

        if (storedEntry == null) {
            return null;
        }

        if (!storedEntry.autoLogin) {
            return null;
        }

        LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
        if (blob == null) {
            return null;
        }

        LoginResult loginResult = new LoginResult(blob.label, storedEntry.name,
                storedEntry.token, storedEntry.type, storedEntry.account);

        if (loginResult.devId == null || loginResult.token == null || loginResult.uid == null) {
            return null;
        }

        return loginResult;
    }

    /**
     * Only type 2 entries start a login. A rate-limit refusal breaks out of the switch and returns
     * false. Other types, and incomplete or type 6 state, return false without launching.
     */
    public boolean startLoginIfReady(Integer requestCode) {
        Logger.info(StringDecoder.decode(""));
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.StoredEntry storedEntry =  localStore.getEntryForMode(StringDecoder.decode(""));
        LocalStore.EncryptedBlob blob = localStore.getEncryptedBlob();
        if (blob == null || blob.label == null || blob.data == null
                || storedEntry  == null || !storedEntry.enabled
                || !storedEntry.autoLogin || (LocalStore.SdkChecks.isType6(storedEntry.type))) {
            Logger.info(StringDecoder.decode(""));
            return false;
        }
        // Any stored type other than 2 falls to default and returns false.
        switch( storedEntry.type ) {
            case 2:
                if (CallRateLimiter.getInstance().shouldProceed()) {
                    startLoginWithMode(activity,appId,options,listener,requestCode);
                    return true;
                }
                break;
            default:
                Logger.info(StringDecoder.decode(""));
                return false;
        }
        return  false;
    }

    /**
     * Reports a pending session when the time record is active and not expired, or when the cache
     * record for the stored name is pinned.
     */
    public boolean hasPendingSession() {
        Logger.info(StringDecoder.decode(""));
        LocalStore localStore = new LocalStore(activity, appId);
        LocalStore.TimeRecord timeRecord = localStore.getTimeRecord();
        LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
        boolean loginRemotely = false;
        if (storedEntry != null && storedEntry.name != null) {
            LocalStore.CacheRecord record = localStore.getCacheRecord(storedEntry.name);
            loginRemotely =  record.pinned;
        }
        // An expiresAt of 0 means no expiry, so active is used as is. A non-zero expiresAt at or
        // before the current time in milliseconds makes this part false. For example, expiresAt =
        // now - 1 gives false whatever active holds.
        boolean pending = (timeRecord.expiresAt <= new Date().getTime() && timeRecord.expiresAt != 0) ? false : timeRecord.active;
        pending = pending || loginRemotely;
        return pending;

    }

    /**
     * startLoginIfReady without a request code.
     */
    public boolean startLoginWithoutCallback() {
        return startLoginIfReady(null);
    }

    /**
     * Returns the stored entry's id only when auto-login and enabled are both set and the id is
     * non-empty. Otherwise it returns null.
     */
    public String getAccountName() {
        Logger.info(StringDecoder.decode(""));

            LocalStore localStore = new LocalStore(activity, appId);
            LocalStore.StoredEntry storedEntry = localStore.getEntryForMode(StringDecoder.decode(""));
            if (storedEntry != null && storedEntry.autoLogin && storedEntry.enabled
                    && !TextUtils.isEmpty(storedEntry.id)) {

                    return storedEntry.id;

            }


        return null;

    }

    /**
     * Callback for ensureBound. proceed runs immediately when login is disabled, or is left to
     * DialogCallback otherwise.
     */
    interface Continuation {
        void proceed();
    }


}
