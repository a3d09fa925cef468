package com.netease.mpay.app;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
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
}
