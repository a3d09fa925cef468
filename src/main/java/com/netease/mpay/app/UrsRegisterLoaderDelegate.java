/*
 * Runs registration on behalf of a background caller and sets no content view. After creation it
 * looks up the caller's callback and uid from the intent and launches the urs_register screen with
 * request code 2. The returned result is turned into onLoginSuccess or onLoginFail on that
 * callback. Every path ends by setting a result and finishing the activity.
 */
package com.netease.mpay.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.app.widget.R;

public class UrsRegisterLoaderDelegate extends ActivityDelegate {

    private String stage;
    private BackgroundAuthenticationCallback callback;
    private String uid;
    /**
     * Set only when both the callback and the uid are present, which is also the only case that
     * launches a request, so it is available when a result arrives.
     */
    private Resources resources;

    public UrsRegisterLoaderDelegate(FragmentActivity activity, String stage) {
        super(activity);
        this.stage = stage;
    }

    /**
     * Only stage "2" leads to registration; null or any other value cancels.
     */
    private void dispatchStage(String stage) {
        if (stage == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        if (stage.equals("2")) {
            startUrsRegister();
        } else {
            // error
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    private void startUrsRegister() {
        AccountStore accountStore = new AccountStore(activity, uid);
        // The registration URL comes from the account settings stored under this uid and is passed
        // as extra "1"; extra "3" is set to false.
        String ssn = accountStore.getAccountSettings().registerUrsUrl;
        Bundle options = new Bundle();
        options.putString("0", uid);
        options.putString("1", ssn);
        options.putBoolean("3", false);
        Intent intent = MpayApiActivity.getLaunchIntent(activity, "urs_register", options);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 2 has no body of its own and falls through to the shared handling under
            // 1.
            case 2: {
            }
            case 1: {
                // Success needs result 0 together with data; extra "5" defaults to 1 when absent.
                if (resultCode == 0 && data != null) {
                    String uid = data.getStringExtra("0");
                    String token = data.getStringExtra("1");
                    String accessToken = data.getStringExtra("2");
                    String ticket = data.getStringExtra("11");
                    String originGuestUid = data.getStringExtra("3");
                    String displayName = data.getStringExtra("6");
                    int type = data.getIntExtra("5", 1);
                    if (callback != null) {
                        // The device id comes from the stored account info for the caller's uid,
                        // not from the returned data.
                        String devId = new AccountStore(activity, this.uid).getAccountInfo().udid;
                        callback.onLoginSuccess(new UserExt(uid, devId, token, accessToken, ticket, type, originGuestUid, displayName));
                    }

                    activity.setResult(resultCode);
                    activity.finish();

                    break;
                }
                // Failure is reported to the callback only for the registration request.
                if (callback != null && requestCode == 2) {
                    callback.onLoginFail(resources.getString(R.string.netease_mpay__login_urs_regist_failed));
                }
                activity.setResult(resultCode);
                activity.finish();
                break;
            }
        }
        // Reached after either branch and for any other request code, so the activity always
        // finishes with the raw result code.
        activity.setResult(resultCode);
        activity.finish();
    }

    @Override
    public void applyStatusBarTheme(Bundle savedInstanceState) {
        super.applyStatusBarTheme(savedInstanceState);
        Intent intent = activity.getIntent();
        // -1 means no callback id was supplied; otherwise the id is looked up in MpayApi's shared
        // callback table, and a null result is handled below as a missing callback.
        long bind = intent.getLongExtra("0", -1);
        if (bind == -1) {
            this.callback = null;
        } else {
            this.callback = (BackgroundAuthenticationCallback) MpayApi.sBackgroundAuthenticationCallbacks.get(bind);
        }
        this.uid = intent.getStringExtra("1");
        if (this.callback != null && this.uid != null) {
            this.resources = activity.getResources();
            dispatchStage(this.stage);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
