/*
 * Runs the pay step of a scanned code: it finds the stored account the code was made for and opens
 * the game's pay screen with it, or asks the user to log in first. onCreate reads the intent
 * extras and builds a LoginLauncher. The first time the page becomes visible, checkAccountAndPay
 * runs. Results from the login or pay screens it launched come back to onActivityResult, which
 * checks again or finishes. While the page is open, LocalStore.sandboxMode is on and
 * AccountSwitcher is off; finishWithError, finishCanceled, finishSuccess, reloadPage and
 * onBackPressed all set both back.
 */
package com.netease.mpay.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import text.codec.StringDecoder;
import com.netease.mpay.AccountSwitcher;
import com.netease.mpay.BasePage;
import com.netease.mpay.LocalStore;
import com.netease.mpay.LoginHelper;
import com.netease.mpay.PayHelper;
import com.netease.mpay.ResultCallback;
import com.netease.mpay.RouteInfo;
import com.netease.mpay.widget.AlertHelper;
import com.netease.mpay.widget.ResourceIds;

public class ScanCodePayLogin extends BasePage {

    private String orderInfo;
    private String signData;
    private String sessionId;
    /**
     * guestMode stays false unless the intent says otherwise, and it is handed to the
     * LoginLauncher.
     */
    private boolean guestMode = false;
    /**
     * resources is set only on the successful branch of onCreate, and showDialog and
     * dispatchAction read it.
     */
    Resources resources;
    private RouteInfo loginAccount;
    private LoginLauncher payHelper;
    ScanPayInfo payInfo;
    /**
     * While this flag is set, the next pay result only clears it and the page stays open instead
     * of finishing.
     */
    boolean retryPending;
    /**
     * handled makes checkAccountAndPay run only the first time the page becomes visible.
     */
    private boolean handled;

    /**
     * Built during field initialization with this page, and passed along with every pay launch.
     */
    private ResultCallback payCallback = new PayStatusCallback(this);


    public ScanCodePayLogin(FragmentActivity context) {
        super(context);

    }


	/* package */void showDialog(int message, int ok, int cancel) {
        AlertHelper alert = new AlertHelper(activity);
        // message, ok and cancel are string resource ids, resolved through resources.
        alert.showAlert(resources.getString(message), resources.getString(ok), new PayRetryListener(this), resources.getString(cancel), new PayDismissListener(this), false);
    }


	/* package */void dispatchAction(ScanPayInfo info) {
        // Launches the login the code asks for, by login type. Types 1, 3 and 7 open a login
        // screen for a result, 2 offers a guest login, and 9 and 10 open a third-party app login;
        // any other type does nothing. Each launched screen reports back to onActivityResult under
        // its own request code.
        switch (info.loginInfo.type) {
            case 1:
                payHelper.startLoginForResult(info.loginInfo.account, LAUNCH_REQUEST_QUICK_REGISTER);
                break;
            case 2:
                new LoginHelper(activity, sessionId, false, new AccountCheckCallback(this)).promptGuestLogin();
                break;
            case 3:
                payHelper.startQuickLogin(sessionId, LAUNCH_REQUEST_QUICK_LOGIN);
                break;
            case 7:
                payHelper.startLoginWithHint(info.loginInfo.account, LAUNCH_REQUEST_PHONE_LOGIN);
                break;
            case 9:
                // A false return ends the page with the not-installed message instead of waiting
                // for a result.
                if (!payHelper.startWeixinLogin(LAUNCH_REQUEST_WEIXIN_LOGIN)) {
                    finishWithError(resources
                            .getString(ResourceIds.StringIds.netease_mpay__login_oauth_weixin_not_installed));
                }
                break;
            case 10:
                if (!payHelper.startQqLogin(LAUNCH_REQUEST_QQ_LOGIN)) {
                    finishWithError(resources
                            .getString(ResourceIds.StringIds.netease_mpay__login_oauth_qq_not_installed));
                }
                break;
            default:
                break;
        }
    }



    /**
     * Request codes 2 to 6 tag the login screens and 1 tags the pay screen; onActivityResult tells
     * them apart by these values.
     */
    private static final int LAUNCH_REQUEST_QUICK_REGISTER = 2;
    private static final int LAUNCH_REQUEST_QUICK_LOGIN = 3;
    private static final int LAUNCH_REQUEST_PHONE_LOGIN = 4;
    private static final int LAUNCH_REQUEST_WEIXIN_LOGIN = 5;
    private static final int LAUNCH_REQUEST_QQ_LOGIN = 6;

    private static final int LAUNCH_REQUEST_SCAN_CODE_PAY = 1;


	/* package */void finishWithError(String message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The message goes back to the caller in one extra, together with a cancel result.
        bundle.putString(StringDecoder.decode(""), message);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        // The shared flags are reset before finishing, so screens opened after this page are not
        // left with sandbox mode on and account switching off.
        LocalStore.sandboxMode = false;
        AccountSwitcher.enabled = true;
        activity.finish();
    }

    private void showLoading() {
        // Replaces the page's whole content with the loading layout and starts its spinner.
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__loading);
        View loadingIcon = activity.findViewById(ResourceIds.Ids.netease_mpay__loading_background);
        Animation rotate = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.netease_mpay__loading_rotate);
        loadingIcon.startAnimation(rotate);
    }

	/* package */ final void checkAccountAndPay() {
        LocalStore store = new LocalStore(activity, sessionId);
        LocalStore.EncryptedBlob encryptedBlob = store.getEncryptedBlob();
        // An entry with no token still counts as found, but it cannot pay and leads to the
        // token-invalid dialog.
        LocalStore.StoredEntry entry = payHelper.findAccount(payInfo);

        if (entry != null) {
            if (entry.token != null) {
                // The label of the store's encrypted blob, the entry and its account go to the
                // game's pay screen, which answers with request code 1.
                payHelper.startGameActivity(payInfo.payData, encryptedBlob.label, entry,
                        entry.account, Integer.valueOf(LAUNCH_REQUEST_SCAN_CODE_PAY), payCallback);
            } else {
                showDialog(
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_token_invalid,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_ok,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_cancel);
            }
        } else {
            // The code asks for a guest login (type 2) and guest entries exist, but none of them
            // matched, so a single-button alert is shown instead of the retry dialog.
            if (payInfo.loginInfo.type == 2 && store.findEntriesByType(2).size() > 0) {
                AlertHelper alert = new AlertHelper(activity);
                alert.showAlertNotCancelable(
                        resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_pay_noguest_msg),
                        resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_ok),
                        new PayCancelListener(this));
            } else {
                showDialog(
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_msg,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_ok,
                        ResourceIds.StringIds.netease_mpay__login_scancode_pay_noaccount_cancel);
            }
        }
    }

    private void finishCanceled() {
        LocalStore.sandboxMode = false;
        AccountSwitcher.enabled = true;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }


	/* package */ final void finishSuccess() {
		// Unlike the cancel exits, this one sets RESULT_FIRST_USER and returns no data.
		activity.setResult(Activity.RESULT_FIRST_USER);
		LocalStore.sandboxMode = false;
		AccountSwitcher.enabled = true;
		activity.finish();
	}

    private void setTitleText() {
        super.setTitleText(activity.getResources().getString(ResourceIds.StringIds.netease_mpay__channel_selector_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A pay result that arrives while a retry is pending only clears the flag, and the page
        // stays open.
        if (LAUNCH_REQUEST_SCAN_CODE_PAY == requestCode && retryPending) {
        	retryPending = false;
		} else if (requestCode == LAUNCH_REQUEST_QUICK_LOGIN
                || requestCode == LAUNCH_REQUEST_QUICK_REGISTER || requestCode == LAUNCH_REQUEST_PHONE_LOGIN
                || requestCode == LAUNCH_REQUEST_WEIXIN_LOGIN || requestCode == LAUNCH_REQUEST_QQ_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                checkAccountAndPay();
            } else {
                finishCanceled();
            }
        } else {
            // Any other request code, including a pay result with no retry pending, ends the page
            // through finishSuccess.
            finishSuccess();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the content is reset to the loading layout and its spinner
        // is restarted.
        showLoading();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!handled && visible) {
            handled = true;
            checkAccountAndPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner goes up before the extras are read, so it shows even when the page finishes
        // straight away.
        showLoading();
        Intent intent = activity.getIntent();
        sessionId = intent.getStringExtra(StringDecoder.decode(""));
        guestMode = intent.getBooleanExtra(StringDecoder.decode(""), false);
        orderInfo = intent.getStringExtra(StringDecoder.decode(""));
        signData = intent.getStringExtra(StringDecoder.decode(""));
        payInfo = (ScanPayInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // Without pay info or its login info there is nothing to pay with, so the page finishes
        // canceled and none of the fields below are set.
        if (payInfo == null || payInfo.loginInfo == null) {
            finishCanceled();
        } else {
            loginAccount = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
            if (loginAccount != null) {
                // Screen orientation follows the route info's code when that extra is present.
                PayHelper.setOrientation(activity, loginAccount.code);
            }
            retryPending = false;
            handled = false;
            // Set here and cleared by each exit method, so both stay set only while the page is
            // open.
            LocalStore.sandboxMode = true;
            AccountSwitcher.enabled = false;
            resources = activity.getResources();
            payHelper = new LoginLauncher(activity, loginAccount, sessionId, orderInfo, signData, guestMode);
            setTitleText();
        }
    }


    @Override
    public void reloadPage() {
        LocalStore.sandboxMode = false;
        AccountSwitcher.enabled = true;
        super.reloadPage();
    }

    @Override
    public boolean onBackPressed() {
        LocalStore.sandboxMode = false;
        AccountSwitcher.enabled = true;
        return super.onBackPressed();
    }

    @Override
    public boolean onCancel() {
        finishCanceled();
        // The page is finished before the base class handles the cancel, and the base class's
        // answer is returned.
        return super.onCancel();
    }

}
