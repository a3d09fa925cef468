/*
 * Runs a login or registration screen for a host activity. onCreate reads the operation id,
 * account, password and route info from the launching intent, then dispatchAction picks an OAuth
 * login or URS registration flow and starts it for a result. onActivityResult turns the returned
 * extras into an ExtendedUserInfo for the registered callback, or reports an error message chosen
 * by the flow, and finishes the host activity. onCreate must run first, because it fills the
 * fields that the launch methods and the result handler read.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.netease.mpay.widget.ResourceIds;
import text.codec.StringDecoder;

public class LoginActivityHelper extends BasePage {

    private String action;
    private String account;
    private String password;
    private Resources resources;
    /**
     * Looked up in LoginController.callbackRegistry by the operation id from the intent; it stays
     * null when that id is absent, which makes onCreate cancel.
     */
    private LoginCallback callback;
    private RouteInfo loginExtras;

    public LoginActivityHelper(FragmentActivity activity, String action) {
        super(activity);
        this.action = action;
    }


    /**
     * A null action, or one matching neither decoded constant, ends the host activity as cancelled
     * without starting a flow.
     */
    private void dispatchAction(String action) {
        if (action == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (action.equals(StringDecoder.decode(""))) {
            launchOAuthLogin();
        } else if (action.equals(StringDecoder.decode(""))) {
            launchUrsRegister();
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }


    private void launchOAuthLogin() {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), account);
        extras.putString(StringDecoder.decode(""), password);
        extras.putSerializable(StringDecoder.decode(""), loginExtras);
        extras.putBoolean(StringDecoder.decode(""), false);

        Intent launchIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""),
                extras, loginExtras == null ? null : loginExtras.targetClass);
        // Request code 1 tells onActivityResult that this was the OAuth flow, so a failure reports
        // the Weibo OAuth message.
        activity.startActivityForResult(launchIntent, 1);
    }

    private void launchUrsRegister() {
        // The URS value stored in this account's local settings is passed on to the registration
        // screen.
        LocalStore.Settings2 achievements = new LocalStore(activity, account).getSettings();
        String urs = achievements.urs;

        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(""), account);
        extras.putString(StringDecoder.decode(""), password);
        extras.putString(StringDecoder.decode(""), urs);
        extras.putSerializable(StringDecoder.decode(""), loginExtras);
        extras.putBoolean(StringDecoder.decode(""), false);

        Intent launchIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, StringDecoder.decode(""),
                extras, loginExtras == null ? null : loginExtras.targetClass);
        // Request code 2 marks the URS registration flow, so a failure reports the registration
        // message.
        activity.startActivityForResult(launchIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String accountName = data.getStringExtra(StringDecoder.decode(""));
                String SIDCode = data.getStringExtra(StringDecoder.decode(""));
                String opt = data.getStringExtra(StringDecoder.decode(""));
                String times = data.getStringExtra(StringDecoder.decode(""));
                String memType = data.getStringExtra(StringDecoder.decode(""));
                // Login type falls back to 1 when the result carries no such extra.
                int loginType = data.getIntExtra(StringDecoder.decode(""), 1);

                if (callback != null) {
                    callback.onSuccess(new ExtendedUserInfo(accountName,
                            SIDCode,
                            opt,
                            loginType,
                            times,
                            memType)
                    );
                }

                activity.setResult(resultCode);
                activity.finish();
            } else {
                // A result that is not OK, or one with no data, lands here, and the error text
                // depends on which request code was used.
                if (callback != null && requestCode == 1) {
                    callback.onError(
                            resources.getString(ResourceIds.StringIds.netease_mpay__login_oauth_weibo_login_failed)
                    );
                } else if (callback != null && requestCode == 2) {
                    callback.onError(resources.getString(ResourceIds.StringIds.netease_mpay__login_urs_regist_failed));
                }

                activity.setResult(resultCode);
                activity.finish();
            }
        }

        // Runs for every request code, including after the branches above, so the host activity
        // reports the incoming result code and finishes.
        activity.setResult(resultCode);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        long operationId = intent.getLongExtra(StringDecoder.decode(""), -1L);
        // -1 is the default when the operation id extra is missing, and it leaves the callback
        // null.
        if (operationId == -1L) {
            callback = null;
        } else {
            callback = (LoginCallback) LoginController.callbackRegistry.get(operationId);
        }

        account = intent.getStringExtra(StringDecoder.decode(""));
        // Without a callback or an account, the activity is cancelled and returns before any flow
        // starts.
        if (callback == null || account == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        password = intent.getStringExtra(StringDecoder.decode(""));
        loginExtras = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // A missing route info is replaced by an empty RouteInfo, so the launch methods always
        // have one to pass along.
        if (loginExtras == null) {
            loginExtras = new RouteInfo();
        }
        // Kept in a field because onActivityResult needs it to look up the error strings.
        resources = activity.getResources();

        dispatchAction(action);
    }
}
