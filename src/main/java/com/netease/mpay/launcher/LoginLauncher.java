/*
 * Builds intents that open the SDK's login, verification and payment screens, fills each with
 * keyed extras, and starts them from the held FragmentActivity or from a supplied one. The
 * constructor stores the session route, the ticket pair and the auto-login flag, which later
 * launch methods copy into extras. It also opens a LocalStore for the account, which findAccount
 * and ServerResultHandler read. Most launches use startActivityForResult, so their results reach
 * the host activity under the given request code. Callbacks that must outlive a launch are
 * registered in shared registries and passed on as long tokens. Guest login runs through
 * LoginHelper and is handled by a ServerResultHandler.
 */
package com.netease.mpay.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.ChannelSelectFragment;
import com.netease.mpay.LocalStore;
import com.netease.mpay.Logger;
import com.netease.mpay.LoginController;
import com.netease.mpay.LoginHelper;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.PageCallback;
import com.netease.mpay.PayHelper;
import com.netease.mpay.ResultCallback;
import com.netease.mpay.RouteInfo;
import com.netease.mpay.auth.AuthState;
import com.netease.mpay.auth.AuthTokenHelper;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ResourceIds;

import java.io.IOException;

public class LoginLauncher {
    /**
     * Package-visible, like accountStore and accountName, so ServerResultHandler can read them
     * through its owner reference.
     */
    FragmentActivity activity;
    /**
     * Opened once in the constructor for accountName, and read by findAccount and
     * ServerResultHandler. launchLogin and startGameActivity open their own stores instead.
     */
    LocalStore accountStore;

    String accountName;

    private RouteInfo sessionInfo;
    private String ticket;
    private String ticketSecret;
    /**
     * Only read when building extras. launchLogin copies it as a flag, and startQuickLogin takes
     * the ticket route only when it is true and both ticket strings are non-null.
     */
    private boolean autoLogin = false;
    private AlertHelper toastHelper;

    /**
     * Hint holder for startLoginWithHint. The one-argument constructor leaves secondary null, so
     * only primary carries the caller's text.
     */
    private class AccountHint {
        public String primary, secondary;

        public AccountHint(String primary) {
            this(primary, null);
        }

        public AccountHint(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

    }

    /**
     * Same shape as AccountHint, used by startLoginForResult.
     */
    private class ActivityExtras {
        public String primary, secondary;

        public ActivityExtras(String primary) {
            this(primary, null);
        }

        public ActivityExtras(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public LoginLauncher(FragmentActivity activity, RouteInfo sessionInfo, String accountName, String ticket, String ticketSecret, boolean autoLogin) {
        this.activity = activity;
        this.accountName = accountName;
        this.sessionInfo = sessionInfo;
        this.ticket = ticket;
        this.ticketSecret = ticketSecret;
        this.autoLogin = autoLogin;
        toastHelper = new AlertHelper(this.activity);
        // Opened with the account name stored just above, so every later read of accountStore is
        // scoped to that name.
        accountStore = new LocalStore(this.activity, this.accountName);
    }

    /**
     * Returns the first stored entry whose type equals payInfo.info.kind and whose identity also
     * matches. Types 1 and 7 compare entry.account with info.extra; every other type compares
     * entry.name with info.value. Null payInfo, null info, an empty entry list or no match all
     * give null. Example: with entries [type 2 name "a", type 7 account "x"], kind 7 and extra
     * "x", the first entry is skipped because its type differs, and the second is returned.
     */
    public LocalStore.StoredEntry findAccount(ScanPayInfo payInfo) {
        LocalStore.UserStore userStore = accountStore.getUserStore();
        if (payInfo == null || payInfo.info == null || userStore.entries.size() == 0) {
            return null;
        }
        LocalStore.StoredEntry record = null;
        // Reset to false whenever an entry's type differs. A true value ends the loop at once, so
        // it never carries over to a later entry.
        boolean bMatch = false;
        for (LocalStore.StoredEntry entry : userStore.entries) {
            switch (entry.type) {
                case 1:
                case 7: {
                    // A null account or a null extra counts as no match rather than throwing.
                    if (entry.type == payInfo.info.kind) {
                        if (payInfo.info != null && payInfo.info.extra != null && entry.account != null && entry.account.equals(payInfo.info.extra)) {
                            bMatch = true;
                        }
                    } else {
                        bMatch = false;
                    }
                }
                // The break sits outside the case block, so types 1 and 7 do not fall through into
                // the default comparison.
                break;
                default: {
                    if (entry.type == payInfo.info.kind) {
                        if (payInfo.info != null && entry.name != null && entry.name.equals(payInfo.info.value)) {
                            bMatch = true;
                        }
                    } else {
                        bMatch = false;
                    }
                }
            }

            // Stops at the first match, so the order of userStore.entries decides which of several
            // matching entries wins.
            if (bMatch) {
                record = entry;
                break;
            }
        }
        return record;
    }

    /**
     * Registers callback before anything else, so its long token can travel in the extras for the
     * launched screen to look up. With no feature reported by PayHelper and no stored entries, a
     * short bundle is used. Otherwise the bundle also carries the auto-login flag, the ticket pair
     * and request-code flags. Uses srcActivity and the given accountName and sessionInfo; of this
     * launcher's fields it reads only autoLogin, ticket and ticketSecret.
     */
    public void launchLogin(Activity srcActivity, String accountName, RouteInfo sessionInfo, PageCallback callback, Integer requestCode) {
        long token = LoginController.callbackRegistry.register(callback);
        Intent intent = null;
        LocalStore srcAccountStore = new LocalStore(srcActivity, accountName);
        LocalStore.UserStore srcUserStore = srcAccountStore.getUserStore();
        // A null user store is treated like an empty one, so either case sends the caller down
        // this branch.
        if (!PayHelper.hasAnyFeature(srcActivity, srcAccountStore.getSettings()) && (srcUserStore == null || srcUserStore.entries.size() < 1)) {
            Bundle extras = new Bundle();
            extras.putString(text.codec.StringDecoder.decode(""), accountName);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            extras.putLong(text.codec.StringDecoder.decode(""), token);
            extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            intent = MpayLoginActivity.getLaunchIntent(srcActivity, text.codec.StringDecoder.decode(""), extras);
        } else {
            Bundle extras = new Bundle();
            extras.putString(text.codec.StringDecoder.decode(""), accountName);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            extras.putLong(text.codec.StringDecoder.decode(""), token);
            extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
            extras.putBoolean(text.codec.StringDecoder.decode(""), this.autoLogin);
            extras.putString(text.codec.StringDecoder.decode(""), ticket);
            extras.putString(text.codec.StringDecoder.decode(""), ticketSecret);
            // The null check must come first, because comparing an Integer with an int unboxes it.
            // Codes 1 and 0 each set their own flag, and any other code sets neither.
            if (requestCode != null && requestCode == 1) {
                extras.putBoolean(text.codec.StringDecoder.decode(""), true);
            }
            if (requestCode != null && requestCode == 0) {
                extras.putBoolean(text.codec.StringDecoder.decode(""), true);
            }
            extras.putString(text.codec.StringDecoder.decode(""), accountName);
            intent = MpayLoginActivity.getLaunchIntent(srcActivity, text.codec.StringDecoder.decode(""), extras);
        }
        // A null request code means no result is expected, so plain startActivity is used.
        if (requestCode != null) {
            srcActivity.startActivityForResult(intent, requestCode);
        } else {
            srcActivity.startActivity(intent);
        }
    }

    /**
     * The outcome of the guest prompt goes to a ServerResultHandler, which loads the account and
     * then notifies callback.
     */
    public void startRemoteLogin(PageCallback callback) {

        LoginHelper loginHelper = new LoginHelper(activity, accountName, new ServerResultHandler(this, callback));

        loginHelper.promptGuestLogin();
    }

    public void showToast(String message) {
        toastHelper.showMessage(message);
    }

    /**
     * The hint travels as the primary value of ActivityExtras. Its secondary is always null here,
     * so the first of the two hint extras is put with a null value.
     */
    public void startLoginForResult(String hint, int requestCode) {
        ActivityExtras accountHint = new ActivityExtras(hint);

        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        if (accountHint != null) {
            extras.putString(text.codec.StringDecoder.decode(""), accountHint.secondary);
            extras.putString(text.codec.StringDecoder.decode(""), accountHint.primary);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the verification parameters into extras unchanged and opens the login activity for a
     * result. requestCode is unboxed when passed to startActivityForResult, so it must not be
     * null.
     */
    public void startVerification(String kind, String account, int value, int start, int final_errors, String ptoken, String verify_query, Integer requestCode) {

        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), verify_query);
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putString(text.codec.StringDecoder.decode(""), kind);
        extras.putString(text.codec.StringDecoder.decode(""), account);
        extras.putInt(text.codec.StringDecoder.decode(""), value);
        extras.putInt(text.codec.StringDecoder.decode(""), start);
        extras.putInt(text.codec.StringDecoder.decode(""), final_errors);
        extras.putString(text.codec.StringDecoder.decode(""), ptoken);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Saves the token for accountRecord before any check, so the credential is stored even when
     * the method then returns early. A null pid or a missing bundled asset ends the call with
     * cashierCloseCb.onResult(1), and no screen is started. accountRecord must be non-null, since
     * its fields are read at once.
     */
    public void startGameActivity(String pid, String deviceId,
                                  LocalStore.StoredEntry accountRecord, String token,
                                  Integer requestCode, ResultCallback cashierCloseCb) {

        LocalStore userStore = new LocalStore(activity, accountName);
        userStore.saveCredential(accountRecord.name, token, accountRecord.type);
        if (pid == null) {
            Logger.warn(text.codec.StringDecoder.decode(""));
            if (cashierCloseCb != null) {
                cashierCloseCb.onResult(1);
            }
            return;
        }
        // 检查该资源是否打包在APP中
        AssetManager assetsManager = activity.getAssets();
        // A listing failure and an absent file share one exit, because the missing-file case
        // throws IOException into the same catch.
        try {
            Boolean hasAsset = false;
            for (String file : assetsManager.list(text.codec.StringDecoder.decode(""))) {
                if (file.equals(text.codec.StringDecoder.decode(""))) {
                    hasAsset = true;
                }
            }
            if (hasAsset == false) {
                throw new IOException();
            }
        } catch (IOException e) {
            Logger.warn(text.codec.StringDecoder.decode(""));
            if (cashierCloseCb != null) {
                cashierCloseCb.onResult(1);
            }
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. Results from the payment screen are then posted back to that thread.
        Handler handler = new Handler();
        HandlerErrorCallback handlerErrorCallback = new HandlerErrorCallback(this, handler, cashierCloseCb);
        // The wrapped callback is kept in ChannelSelectFragment.paymentCache, and the launched
        // screen finds it again through token2 in the extras.
        long token2 = ChannelSelectFragment.paymentCache.register(handlerErrorCallback);
        Bundle extras = new Bundle();
        extras.putLong(text.codec.StringDecoder.decode(""), token2);
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));

        extras.putString(text.codec.StringDecoder.decode(""), deviceId);
        extras.putString(text.codec.StringDecoder.decode(""), accountRecord.name);
        // Both the stored record's token and the token argument are sent, under separate keys.
        extras.putString(text.codec.StringDecoder.decode(""), accountRecord.token);
        extras.putInt(text.codec.StringDecoder.decode(""), accountRecord.type);
        extras.putString(text.codec.StringDecoder.decode(""), token);
        extras.putString(text.codec.StringDecoder.decode(""), pid);
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        extras.putString(text.codec.StringDecoder.decode(""), accountRecord.account);

        Intent intent = MpayActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);

        // Same rule as launchLogin: a null request code starts the screen without expecting a
        // result.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the login activity with the caller's hint and login mode. requestCode must be
     * non-null, because it is unboxed for startActivityForResult.
     */
    public void startLoginPage(String loginMode, String hint, Integer requestCode) {
        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), hint);
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putString(text.codec.StringDecoder.decode(""), loginMode);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * When AuthState.isReady fails, shows a toast and returns false without starting anything.
     * Otherwise it launches the screen and returns true.
     */
    public boolean startWeixinLogin(int requestCode) {
        // 先检查是否安装了客户端
        if (!AuthState.isReady(activity)) {
            showToast(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_not_installed));
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Takes the ticket route through MpayLoginActivity only when autoLogin is set and both ticket
     * strings are non-null. Otherwise it opens MpayLoginActionBarActivity with a boolean flag set
     * to true.
     */
    public void startQuickLogin(String hint, int requestCode) {
        Bundle extras = new Bundle();
        if (this.autoLogin && this.ticket != null && this.ticketSecret != null) {
            extras.putString(text.codec.StringDecoder.decode(""), accountName);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
            extras.putString(text.codec.StringDecoder.decode(""), ticket);
            extras.putString(text.codec.StringDecoder.decode(""), ticketSecret);
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
            activity.startActivityForResult(intent, requestCode);
        } else {
            extras.putString(text.codec.StringDecoder.decode(""), accountName);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
            extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
            extras.putBoolean(text.codec.StringDecoder.decode(""), true);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds the same extras in the same order as startLoginPage. requestCode must be non-null for
     * the same unboxing reason.
     */
    public void startAccountLogin(String loginMode, String hint, Integer requestCode) {
        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), hint);
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putString(text.codec.StringDecoder.decode(""), loginMode);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Guarded by AuthTokenHelper.isTokenUsable. When that check fails, a toast is shown and false
     * is returned with no launch.
     */
    public boolean startQqLogin(int requestCode) {
        if (!AuthTokenHelper.isTokenUsable(activity)) {
            showToast(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__login_oauth_qq_not_installed));
            return false;
        }
        //启动相关的activity；
        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * A null loginHint leaves accountHint null and selects the else branch, which puts a different
     * constant under the last key. A non-null hint goes in as primary, with a null secondary.
     */
    public void startLoginWithHint(String loginHint, int requestCode) {
        AccountHint accountHint = null;

        if (loginHint != null) {
            accountHint = new AccountHint(loginHint);
        }

        Bundle extras = new Bundle();
        extras.putString(text.codec.StringDecoder.decode(""), accountName);
        extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        extras.putSerializable(text.codec.StringDecoder.decode(""), sessionInfo);
        if (accountHint != null) {
            extras.putString(text.codec.StringDecoder.decode(""), accountHint.secondary);
            extras.putString(text.codec.StringDecoder.decode(""), accountHint.primary);
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        } else {
            extras.putString(text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""));
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, text.codec.StringDecoder.decode(""), extras);
        activity.startActivityForResult(intent, requestCode);
    }

}
