/*
 * Refreshes a game's login settings and shared web settings from the server when their cached
 * copies have expired. ensureLoaded keeps one process-wide loader and runs AccountStore.init once
 * for each game id it sees. loadConfig then checks both cached expiry times and starts a
 * ConfigFetchTask. The task fetches and saves the stale parts in the background, optionally behind
 * a cancelable progress dialog, and reports to a ConfigCallback on the main thread.
 */
package com.netease.mpay.app;

import com.netease.mpay.ResultHolder;
import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.netease.mpay.app.widget.LoadingDialog;
import com.netease.mpay.app.widget.R;

import java.util.Date;
import java.util.HashMap;

/**
 * 后台加载登录页面所需要的配置。
 */
public class LoginConfigLoader {

    /**
     * Created lazily by ensureLoaded and kept for the life of the process.
     */
    private static LoginConfigLoader instance;
    /**
     * Keys are the game ids already initialised. Each value is true; only whether a key is present
     * matters.
     */
    private HashMap loadedAccounts = new HashMap();

    private LoginConfigLoader(Activity activity, String gameId) {
    }

    /**
     * 获取{@link LoginConfigLoader}实例。
     * <p>
     * 首次调用时创建实例；对尚未加载过的游戏标识执行一次初始化。
     * </p>
     * @param activity 执行Activity。
     * @param gameId 游戏标识。
     * @return {@link LoginConfigLoader}实例。
     */
    public static LoginConfigLoader ensureLoaded(Activity activity, String gameId) {
        if (instance == null) {
            instance = new LoginConfigLoader(activity, gameId);
        }
        // Initialisation runs once per game id in each process; later calls for the same id skip
        // it.
        if (!instance.loadedAccounts.containsKey(gameId)) {
            instance.loadedAccounts.put(gameId, true);
            AccountStore store = new AccountStore(activity, gameId);
            store.init();
        }
        return instance;
    }

    /**
     * 后台加载登录界面配置。
     *
     * @param activity 执行Activity。
     * @param gameId 游戏标识。
     * @param async 是否显示加载进度框。
     * @param configCallback 配置加载完成回调操作。
     */
    public void loadConfig(Activity activity, String gameId, boolean async, ConfigCallback configCallback) {

        AccountStore accountStore = new AccountStore(activity, gameId);
        // A part is stale when its stored expireTime, in epoch milliseconds, is before now. For
        // example, a record saved an hour ago with a 1800-second timeout expired 30 minutes ago
        // and is fetched again.
        boolean needLoginConfig = accountStore.getAccountSettings().expireTime < new Date().getTime();
        boolean needSettingsConfig = accountStore.getCommonSettings().expireTime < new Date().getTime();

        ConfigFetchTask task = new ConfigFetchTask(activity, gameId,
                needLoginConfig,
                needSettingsConfig, async, configCallback);

        // The task runs even when neither part is stale. In that case it fetches nothing and still
        // reports success.
        task.execute();
    }

    /**
     * Shows no progress dialog and has no callback; fresh results are only saved.
     */
    public void loadConfigDefault(Activity activity, String gameId) {
        loadConfig(activity, gameId, false, null);
    }

    public interface ConfigCallback {
        /**
         * 配置加载成功时的回调操作。
         */
        void onSuccess();

        /**
         * 配置加载失败时的回调操作。
         * @param errorMessage 错误提示。
         */
        void onFailure(String errorMessage);
    }

    /**
     * onPreExecute shows the optional dialog, doInBackground fetches and saves, and onPostExecute
     * or onCancelled reports back.
     */
    class ConfigFetchTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        private Activity activity;

        /**
         * Receives the game id from loadConfig and passes it as the game id to the API client and
         * to the store.
         */
        private String accountName;
        private boolean needLoginConfig;
        private boolean needSettingsConfig;
        private boolean showProgress;

        private Resources resources;
        /**
         * Created only when showProgress is set, and each use checks that flag first.
         */
        private LoadingDialog progressDialog;

        private ConfigCallback callback;

        public ConfigFetchTask(Activity activity, String accountName,
                boolean needLoginConfig, boolean needSettingsConfig,
                boolean showProgress, ConfigCallback callback) {
            super();

            this.activity = activity;
            this.accountName = accountName;
            this.needLoginConfig = needLoginConfig;
            this.needSettingsConfig = needSettingsConfig;
            this.showProgress = showProgress;
            this.callback = callback;

            resources = activity.getResources();
        }

        // 保存网站配置到磁盘缓存。
        private void saveSettingsCache(Activity activity, String gameId, LoginApiClient.CommonConfig config) {
            AccountStore.CommonSettings record = new AccountStore.CommonSettings();
            // The timeout is in seconds, so 3600 gives an expiry one hour from now. The 1000L
            // factor keeps the multiplication in long arithmetic.
            record.expireTime = new Date().getTime() + config.timeout * 1000L;
            record.emailWebRules = config.emailWebRules;

            new AccountStore(activity, gameId).saveCommonSettings(record);
        }

        // 保存登录配置到磁盘缓存。
        private void saveLoginCache(Activity activity, String gameId, LoginApiClient.GameConfig config) {

            // Copies each GameConfig field into the stored settings, often under a different name,
            // such as gamecenterEnabled from gameCenterEnabled. A field left out here is not
            // persisted.
            AccountStore.AccountSettings settings = new AccountStore.AccountSettings();
            // Expiry is computed as in saveSettingsCache, and isDefault is cleared on every record
            // built from a server response.
            settings.expireTime = new Date().getTime() + config.expireTime * 1000L;
            settings.isDefault = false;

            settings.gameAlias = config.gameAlias;
            settings.ursPid = config.ursPid;
            settings.forumEnabled = config.forumEnabled;
            settings.pointsEnabled = config.pointsEnabled;
            settings.shareEnabled = config.shareEnabled;
            settings.mallEnabled = config.mallEnabled;
            settings.taskEnabled = config.taskEnabled;
            settings.gamecenterEnabled = config.gameCenterEnabled;
            settings.depositEnabled = config.depositEnabled;
            settings.registerMobileUrl = config.mobileRegisterUrl;
            settings.registerUrsUrl = config.ursRegisterUrl;
            settings.pointsRuleUrl = config.pointsRuleUrl;
            settings.pointsGuestRuleUrl = config.pointsGuestRuleUrl;
            settings.loginUrsHot = config.ursLoginHot;
            settings.loginGuestEnabled = config.guestLoginEnabled;
            settings.loginGuestRemindFrom = config.guestRemindFrom;
            settings.loginGuestRemindInterval = config.guestRemindInterval;
            settings.loginGuestRemindIfPay = config.guestRemindIfPay;
            settings.loginGuestBindTips = config.guestBindTips;
            settings.loginGuestHot = config.guestLoginHot;
            settings.loginWeiboEnabled = config.weiboLoginEnabled;
            settings.loginWeiboHot = config.weiboLoginHot;
            settings.loginMobileEnabled = config.mobileLoginEnabled;
            settings.loginMobileHot = config.mobileLoginHot;
            settings.exitPopupEnabled = config.exitPopupEnabled;
            settings.pointsStatus = config.pointsStatus;
            settings.shareStatus = config.shareStatus;
            settings.mallStatus = config.mallStatus;
            settings.taskStatus = config.taskStatus;
            settings.gamecenterStatus = config.gameCenterStatus;
            settings.forumStatus = config.forumStatus;
            settings.depositStatus = config.depositStatus;
            settings.pointsReason = config.pointsReason;
            settings.shareReason = config.shareReason;
            settings.mallReason = config.mallReason;
            settings.taskReason = config.taskReason;
            settings.gamecenterReason = config.gameCenterReason;
            settings.depositReason = config.depositReason;
            settings.forumReason = config.forumReason;
            settings.forumUrl = config.forumUrl;
            settings.forumTitle = config.forumTitle;
            settings.nicknameAvatarEnabled = config.nicknameAvatarEnabled;
            settings.nicknameAvatarSettingUrl = config.nicknameAvatarSettingUrl;
            settings.epayEnabled = config.epayPaymentEnabled;
            settings.epayHot = config.epayPaymentHot;
            settings.mobilecardEnabled = config.mobileCardPaymentEnabled;
            settings.mobilecardHot = config.mobileCardPaymentHot;
            settings.mobilecardDepositBalance = config.mobileCardPaymentDepositBalance;
            settings.unionpayEnabled = config.unionPayPaymentEnabled;
            settings.unionpayHot = config.unionPayPaymentHot;
            settings.alipayEnabled = config.alipayPaymentEnabled;
            settings.alipayHot = config.alipayPaymentHot;
            settings.alipayVerifyUrl = config.alipayPaymentVerifyUrl;
            settings.alipayLimitTime = config.alipayPaymentLimitTime;
            settings.alipayLimitAmount = config.alipayPaymentLimitAmount;
            settings.ecardEnabled = config.ecardPaymentEnabled;
            settings.ecardHot = config.ecardPaymentHot;
            settings.ecardOnlyUrs = config.ecardPaymentOnlyUrs;
            settings.ecardReason = config.ecardPaymentReason;
            settings.depositEpayEnabled = config.epayDepositEnabled;
            settings.depositEpayHot = config.epayDepositHot;
            settings.depositMobilecardEnabled = config.mobileCardDepositEnabled;
            settings.depositMobilecardHot = config.mobileCardDepositHot;
            settings.depositUnionpayEnabled = config.unionPayDepositEnabled;
            settings.depositUnionpayHot = config.unionPayDepositHot;
            settings.depositAlipayEnabled = config.alipayDepositEnabled;
            settings.depositAlipayHot = config.alipayDepositHot;
            settings.depositAlipayVerifyUrl = config.alipayDepositVerifyUrl;
            settings.depositAlipayLimitTime = config.alipayDepositLimitTime;
            settings.depositAlipayLimitAmount = config.alipayDepositLimitAmount;
            settings.depositEcardEnabled = config.ecardDepositEnabled;
            settings.depositEcardHot = config.ecardDepositHot;
            settings.depositEcardOnlyUrs = config.ecardDepositOnlyUrs;
            settings.depositEcardReason = config.ecardDepositReason;

            settings.statsEnabled = config.statsEnabled;
            settings.statsYdAccount = config.statsYdAccount;
            settings.statsWifiOnly = config.statsWifiOnly;

            settings.friendsEnabled = config.friendsEnabled;
            settings.friendsBatchLimit = config.friendsBatchLimit;
            settings.friendsResyncNonsdkInterval = config.friendsResyncNonSdkInterval;
            settings.friendsResyncAllInterval = config.friendsResyncAllInterval;

            // A new AccountStore writes the record, and loadConfig later reads it back through its
            // own instance.
            new AccountStore(activity, gameId).saveAccountSettings(settings);
        }

        protected ResultHolder.Result fetchConfigs(Integer... params) {
            // The login config is fetched and saved before the common config. A failure in the
            // second fetch keeps the first one saved; a failure in the first skips the second.
            try {
                LoginApiClient client = new LoginApiClient(activity, accountName);
                if (needLoginConfig) {

                    LoginApiClient.GameConfig loginConfig = client.getGameConfig();

                    // 在本地缓存起来
                    saveLoginCache(activity, accountName, loginConfig);

                }
                if (needSettingsConfig) {

                    LoginApiClient.CommonConfig commonConfig = client.getCommonConfig();

                    // 在本地缓存起来
                    saveSettingsCache(activity, accountName, commonConfig);
                }
            } catch (LoginApiClient.ApiException e) {

                // API errors become a network or a server message from resources. Any other
                // exception passes on its own message, which may be null.
                if (e.isNetworkError()) {
                    return new ResultHolder.Result().setError(
                            resources.getString(R.string.netease_mpay__login_fetch_config_network_error));
                } else {
                    return new ResultHolder.Result().setError(
                            resources.getString(R.string.netease_mpay__login_fetch_config_server_error));
                }
            } catch (Exception e) {
                DebugLog.logQuietly(e);
                return new ResultHolder.Result().setError(e.getMessage());
            }
            // Success carries no data; handleResult reads only the success flag and the error.
            return new ResultHolder.Result().setData(null);
        }

        /**
         * Callbacks fire only when the activity is still alive, with or without the progress
         * dialog.
         */
        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (activity != null && !activity.isFinishing()) {

                if (showProgress) {
                    progressDialog.dismiss();
                }

                if (callback != null) {
                    // result.success selects onSuccess; otherwise onFailure gets the error text
                    // that fetchConfigs produced.
                    if (result.success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(result.error);
                    }
                }
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(
                Integer... params) {
            return fetchConfigs(params);
        }

        @Override
        protected void onCancelled() {
            if (callback != null) {
                callback.onFailure(null);
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is cancelable, and cancelling it calls cancel(true) on this task through
            // ConfigCancelListener, so onCancelled runs instead of onPostExecute.
            if (showProgress) {
                progressDialog = new LoadingDialog(activity);
                progressDialog.setMessage(R.string.netease_mpay__login_fetch_config_in_progress);
                progressDialog.setCancelable(true);
                progressDialog
                        .setOnCancelListener(new ConfigCancelListener(this));
                progressDialog.show();
            }
        }
    }
}
