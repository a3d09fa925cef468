/*
 * Base for the login screens, acting as a delegate for a host FragmentActivity. Setup in
 * applyStatusBarTheme reads the callback id and the game id from the launching intent and finishes
 * at once if either is missing. Helper methods open the URS, Weibo and mobile login screens
 * through MpayApiActivity with fixed request codes. onActivityResult turns their results into
 * calls on the shared authentication callback and then finishes, and onDestroy unregisters the
 * callback id the screen was started with.
 */
package com.netease.mpay.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.app.widget.ConfirmDialog;

public abstract class LoginActivityBase extends ActivityDelegate {

    /**
     * Registry id from intent extra "0". It is -1 when absent, which leaves callback null.
     */
    protected long callbackId;
    protected AuthenticationCallback callback;
    protected String gameId;
    protected ConfirmDialog messageDialog;

    protected boolean weiboSsoEnabled = false;
    protected String weiboAccessToken;
    protected String weiboSecret;

    protected AccountStore accountStore;

    public LoginActivityBase(FragmentActivity host) {
        super(host);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 3, 4 and 5 match the URS, Weibo, mobile and login_new launches; any
        // other code is ignored here.
        if (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 5) {
            // Result 0 with data is a login: the extras build a User, with age defaulting to 1 and
            // the udid taken from the account store. The same code is passed up before finishing.
            // Result 0 without data does nothing.
            if (resultCode == 0) {
                if (data != null) {
                    String uniqId = data.getStringExtra("0");
                    String extra = data.getStringExtra("1");
                    String accessToken = data.getStringExtra("2");
                    String username = data.getStringExtra("11");
                    String loginType = data.getStringExtra("3");
                    int age = data.getIntExtra("5", 1);
                    if (callback != null)
                        callback.onLoginSuccess(new User(uniqId, accountStore.getAccountInfo().udid, extra, accessToken, username, age, loginType));
                    activity.setResult(resultCode);
                    activity.finish();
                }
            } else if (resultCode == 1) {
                if (callback != null)
                    callback.onDialogFinish();
                activity.setResult(resultCode);
                activity.finish();
            }
        }
    }

    /**
     * The one-argument constructor fills loginToken and leaves loginName null.
     */
    protected class UrsLoginInfo {
        public String loginToken;
        public String loginName;

        public UrsLoginInfo(String password) {
            this(password, null);
        }

        public UrsLoginInfo(String password, String username) {
            loginToken = password;
            loginName = username;
        }
    }

    protected class ReloginReason {
        public String activeMobile;

        public String reason;

        public ReloginReason(String activeMobile) {
            this(activeMobile, null);
        }

        public ReloginReason(String activeMobile, String reason) {
            this.activeMobile = activeMobile;
            this.reason = reason;
        }
    }

    /**
     * Always sends the cover flag "2" as "0". The name and token go in "4" and "5" only when
     * loginInfo is given.
     */
    protected void startUrsLogin(UrsLoginInfo loginInfo) {
        Bundle args = new Bundle();
        args.putString("0", gameId);

        args.putString("2", "0");
        if (loginInfo != null) {
            args.putString("4", loginInfo.loginName);
            args.putString("5", loginInfo.loginToken);
        }

        Intent intent = MpayApiActivity.getLaunchIntent(activity, "urs_login", args);
        activity.startActivityForResult(intent, 1);
    }

    protected void showMessage(String message, int action) {
        messageDialog.showAlert(message, "确定", null);
    }

    protected void startWeiboLogin() {
        // SSO is used only when it is enabled and both the access token and the secret were passed
        // in. Otherwise the web Weibo screen opens with flag "2" set. Both paths use request code
        // 3.
        if (weiboSsoEnabled && weiboAccessToken != null && weiboSecret != null) {
            Bundle args = new Bundle();
            args.putString("0", gameId);
            args.putString("2", weiboAccessToken);
            args.putString("3", weiboSecret);

            Intent intent = MpayApiActivity.getLaunchIntent(activity, "weibo_sso_login", args);

            activity.startActivityForResult(intent, 3);
        } else {
            Bundle args = new Bundle();
            args.putString("0", gameId);

            args.putBoolean("2", true);

            Intent intent = MpayApiActivity.getLaunchIntent(activity, "weibo_login", args);
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * The frozen, locked, security and relogin screens all open mobile_login under request 4 and
     * differ only by ActionType. Unlike the other launches, they use named extra keys.
     */
    protected void startFrozenNotice(String mobile) {
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("ActionType", "frozen");
        args.putString("ActiveMobile", mobile);

        Intent intent = MpayApiActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(intent, 4);
    }

    protected void startLockedNotice(String mobile) {
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("ActionType", "locked");
        args.putString("ActiveMobile", mobile);

        Intent intent = MpayApiActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(intent, 4);
    }

    protected void startSecurityVerify(String mobile, String ursSsn, int smsType, int pwdType, int emailType, String email) {
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("ActionType", "security");
        args.putString("ActiveMobile", mobile);
        args.putString("UrsSsn", ursSsn);
        args.putInt("NeedSms", smsType);
        args.putInt("NeedPwd", pwdType);
        args.putInt("NeedEmail", emailType);
        args.putString("Email", email);

        Intent intent = MpayApiActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * A null reason opens a plain phone login. Otherwise ActionType is relogin, with the number
     * and reason attached.
     */
    protected void startReloginFlow(ReloginReason reason) {
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        if (null != reason) {
            args.putString("Reason", reason.reason);
            args.putString("ActiveMobile", reason.activeMobile);
            args.putString("ActionType", "relogin");
        } else {
            args.putString("ActionType", "login");
        }

        Intent intent = MpayApiActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(intent, 4);
    }

    @Override
    public void onDestroy() {
        Intent intent = activity.getIntent();
        // Reads the launch id from extra "0" again, with -1 when it is absent. The registry itself
        // is checked for null before unregistering.
        long callbackId = intent.getLongExtra("0", -1);
        if (MpayApi.sAuthenticationCallbacks != null)
            MpayApi.sAuthenticationCallbacks.unregister(callbackId);
        super.onDestroy();
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);

        Intent intent = activity.getIntent();
        callbackId = intent.getLongExtra("0", -1);
        if (callbackId == -1)
            callback = null;
        else
            callback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        gameId = intent.getStringExtra("1");
        if (callback == null || gameId == null) {
            activity.setResult(0);
            activity.finish();
        } else {
            weiboSsoEnabled = intent.getBooleanExtra("3", false);
            weiboAccessToken = intent.getStringExtra("4");
            weiboSecret = intent.getStringExtra("5");
            accountStore = new AccountStore(activity, gameId);

            messageDialog = new ConfirmDialog(activity);
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (callback != null) {
            callback.onDialogFinish();
        }
        activity.setResult(1);
        return super.handleBackPressed();
    }

    @Override
    public boolean isActionBarEnabled() {
        // Goes through the activity's back handling, so this acts like handleBackPressed and
        // returns true.
        activity.onBackPressed();
        return true;
    }
}
