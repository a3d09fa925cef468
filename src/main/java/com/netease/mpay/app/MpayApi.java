package com.netease.mpay.app;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.app.widget.R;
import com.netease.mpay.widget.HandleRegistry;

/**
 * The game's entry to the login SDK. Callbacks given to it are called on the main thread.
 */
public class MpayApi {

    /**
     * A step that runs once the login config is loaded.
     */
    public interface ApiAction {
        void run();
    }

    /**
     * Callbacks handed to the login screens by id, as an intent can only carry the id.
     */
    static HandleRegistry sAuthenticationCallbacks = new HandleRegistry();
    static HandleRegistry sBackgroundAuthenticationCallbacks = new HandleRegistry();

    Activity activity;
    String gameId;
    AuthenticationCallback authenticationCallback;
    BackgroundAuthenticationCallback backgroundAuthenticationCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * context must be an Activity: the login screens are started from it. environment picks the
     * login server (see MpayConfig).
     */
    public MpayApi(Context context, String gameId, String environment) {
        this.activity = (Activity) context;
        this.gameId = gameId;
        R.initialize(context);
        MpayConfig.useEnvironment(environment);
        LoginConfigLoader.ensureLoaded(this.activity, gameId).loadConfigDefault(this.activity, gameId);
    }

    public void setAuthenticationCallback(AuthenticationCallback callback) {
        this.authenticationCallback = new HandlerAuthCallback(this, handler, callback);
    }

    public void setBackgroundAuthenticationCallback(BackgroundAuthenticationCallback callback) {
        this.backgroundAuthenticationCallback = new HandlerBackgroundAuthCallback(this, handler, callback);
    }

    public ThemeConfig createDefaultTheme() {
        return ThemeConfig.fromContext(activity);
    }

    public void setTheme(ThemeConfig theme) {
        ThemeHelper.setTheme(theme);
    }

    /**
     * Logs in with an account name and its password digest, with no screen. The result goes to
     * the background authentication callback.
     */
    public void backgroundAuthenticateUser(String account, String passwordDigest) {
        new ExchangeTokenTask(this, new AccountStore(activity, gameId), gameId, account, passwordDigest,
                new ExchangeTokenCallback() {
                    @Override
                    public void onSuccessed(User user) {
                        backgroundAuthenticationCallback.onLoginSuccess(user);
                    }

                    @Override
                    public void onFailed(String extra) {
                        backgroundAuthenticationCallback.onLoginFail(extra);
                    }
                }).execute();
    }

    /**
     * Asks the login server for a one-time ticket of the current login, for a web page to log in
     * with. Without a current login the callback fails with code 4 (as for an invalid token).
     */
    public void getUserTicket(final UserTicketCallback callback) {
        final AccountStore store = new AccountStore(activity, gameId);
        final AccountStore.AccountInfo device = store.getAccountInfo();
        final AccountStore.AccountRecord account = store.getLastAccount();
        if (device == null || account == null || account.token == null) {
            callback.onFailure(4, activity.getString(R.string.netease_mpay__failed_no_login_info));
            return;
        }
        final LoginApiClient client = new LoginApiClient(activity, gameId);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return client.createTicket(gameId, device.deviceId, account.userId, account.token);
                } catch (LoginApiClient.ApiException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof String) {
                    callback.onSuccess((String) result);
                } else {
                    LoginApiClient.ApiException e = (LoginApiClient.ApiException) result;
                    callback.onFailure(e.code, e.getErrorMessage());
                }
            }
        }.execute();
    }

    /**
     * Opens the mobile login screens; the user who logs in goes to the authentication callback.
     * requestCode is the one the screen is started with.
     */
    public void authenticateUserByMobile(final int requestCode) {
        if (!ClickThrottle.getInstance().tryAcquire()) {
            return;
        }
        LoginConfigLoader.ensureLoaded(activity, gameId).loadConfig(activity, gameId, true,
                new LoginDialogListener(this, new ApiAction() {
                    @Override
                    public void run() {
                        Bundle args = new Bundle();
                        args.putBoolean("MobileDirectLogin", true);
                        args.putLong("CallbackId", sAuthenticationCallbacks.register(authenticationCallback));
                        args.putString("GameId", gameId);
                        args.putString("ActionType", "login");
                        activity.startActivityForResult(MpayApiActivity.getLaunchIntent(activity, "mobile_login", args), requestCode);
                    }
                }));
    }

    /**
     * Opens the account registration page; the new account, logged in, goes to the background
     * authentication callback.
     */
    public void ursRegister(final int requestCode) {
        if (!ClickThrottle.getInstance().tryAcquire()) {
            return;
        }
        LoginConfigLoader.ensureLoaded(activity, gameId).loadConfig(activity, gameId, true, new LoginConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess() {
                Bundle args = new Bundle();
                args.putLong("0", sBackgroundAuthenticationCallbacks.register(backgroundAuthenticationCallback));
                args.putString("1", gameId);
                activity.startActivityForResult(MpayApiActivity.getLaunchIntent(activity, "urs_register_loader", args), requestCode);
            }

            @Override
            public void onFailure(String errorMessage) {
                backgroundAuthenticationCallback.onLoginFail(errorMessage);
            }
        });
    }

    /**
     * Opens the login screens (the accounts kept on this device first) under requestCode.
     */
    static void startAuthenticationActivty(Activity activity, String gameId, AuthenticationCallback callback, int requestCode) {
        Bundle args = new Bundle();
        args.putLong("0", sAuthenticationCallbacks.register(callback));
        args.putString("1", gameId);
        activity.startActivityForResult(MpayApiActivity.getLaunchIntent(activity, "login_kept", args), requestCode);
    }

    void refreshToken(AuthenticationCallback callback, Integer requestCode) {
        startAuthenticationActivty(activity, gameId, callback, requestCode);
    }

    /**
     * Logs the current account out on the server and here; onLogout gets its user id.
     */
    void clearToken(final AuthenticationCallback callback, Integer requestCode) {
        final AccountStore store = new AccountStore(activity, gameId);
        final AccountStore.AccountInfo device = store.getAccountInfo();
        final AccountStore.AccountRecord account = store.getLastAccount();
        if (device == null || account == null || account.token == null) {
            callback.onLogout(null);
            return;
        }
        final LoginApiClient client = new LoginApiClient(activity, gameId);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    client.logout(device.deviceId, device.key, account.token, account.userId);
                } catch (LoginApiClient.ApiException e) {
                    DebugLog.logQuietly(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                store.clearAccount();
                callback.onLogout(account.userId);
            }
        }.execute();
    }
}
