/*
 * Screen for finishing a mobile login with an SMS code. onCreate reads the session id, mobile
 * number and callback from its arguments, and onCreateView wires the views and at once clicks the
 * get-code link, which starts a countdown and an SmsSendTask. The login button runs SmsLoginTask
 * with the typed code once the rule checkbox is ticked. When the server asks the user to send an
 * SMS instead, a confirm dialog requests the SEND_SMS permission; if the answer is pending, the
 * send waits in pendingSmsAction until onRequestPermissionsResult runs it. Results go to the
 * SmsLoginListener.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.app.widget.ConfirmDialog;
import com.netease.mpay.app.widget.KeyboardUtils;
import com.netease.mpay.app.widget.PermissionHelper;
import com.netease.mpay.app.widget.R;
import com.netease.mpay.widget.TextLinks;
import com.netease.mpay.app.widget.SmsHelper;

public class SmsLoginFragment extends BaseFragment {
    Activity activity;
    Resources resources;
    String sessionId;
    String mobileNumber;
	SmsLoginListener listener;

    EditText captchaEdit;
    private Button loginButton;
    private CheckBox ruleCheckBox;
    private TextView getCaptchaView;
    private TextView countdownView;
    private ViewUtils.CountdownHelper countDown;
    /**
     * Set only while a SEND_SMS permission request is outstanding, and cleared after it runs once.
     */
    Runnable pendingSmsAction;

    public interface SmsLoginListener extends WebLinkListener {
        void onRuleClicked(WebLinkListener.WebLinkType webLinkType);

        void onSuccess(String userId, String token, String extAccessToken, String displayUsername, String loginType);

        void onRetry(String mobileNumber);

        void onFailure(String mobileNumber);
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        // Argument keys: "1" holds the session id, "2" the mobile number, and "0" an id that
        // MobileLoginFlow resolves to the listener.
        sessionId = args.getString("1");
        mobileNumber = args.getString("2");
        listener = (SmsLoginListener) MobileLoginFlow.getCallbackById(
                args.getLong("0"));
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_or_pw, container, false);
        activity = getActivity();
        // Returns no view when the activity is gone or the listener id no longer resolves, because
        // every click handler calls the listener.
        if (activity == null || activity.isFinishing() || null == listener) {
            return null;
        }
        captchaEdit = (EditText) root.findViewById(R.id.netease_mpay__login_captcha);
        getCaptchaView = (TextView) root.findViewById(R.id.netease_mpay__login_get_captcha);
        countdownView = (TextView) root.findViewById(R.id.netease_mpay__login_captcha_countdown);
        loginButton = (Button) root.findViewById(R.id.netease_mpay__login_sms_login);
        ruleCheckBox = (CheckBox) root.findViewById(R.id.netease_mpay__login_confirm_mobile_rule);
        ruleCheckBox.setChecked(true);

        setupRuleText(root);
        captchaEdit.requestFocus();
        captchaEdit.post(new ShowKeyboardTask());
        // countDown must exist before updateCaptchaButton below, which cancels it; when the
        // countdown ends, ResendCallback calls updateCaptchaButton(true).
        countDown = new ViewUtils.CountdownHelper(countdownView, 60, 1, new ResendCallback());

        TextView mobileInfo = (TextView) root.findViewById(R.id.netease_mpay__login_mobile_info);
        mobileInfo.setText(
                String.format(resources
                                .getString(R.string.netease_mpay__login_mobile_register_verify_number),
                        PhoneMasker.mask(mobileNumber)));
        // With false, the link gets its first-request text and the GetCaptchaClickListener; later
        // calls with true change only the text and keep that listener. performClick below then
        // sends the first code as soon as the view is built.
        updateCaptchaButton(false);

        loginButton.setOnClickListener(new LoginClickListener());
        getCaptchaView.performClick();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard opened by ShowKeyboardTask, using the activity window's token.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the pending SMS action once the SEND_SMS request has been answered
        if (pendingSmsAction != null) {
            switch (requestCode) {
                case 1:
                    // Request code 1 is the one SendSmsClickListener passes. The action runs when
                    // SEND_SMS appears among the answered permissions, without reading
                    // grantResults, and SendSmsPermissionRunnable then checks again before
                    // sending.
                    for (int i = 0, sz = permissions.length; i < sz; ++i) {
                        if (Manifest.permission.SEND_SMS.equals(permissions[i])) {
                            pendingSmsAction.run();
                            pendingSmsAction = null;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Run through captchaEdit.post so it executes on a later UI-thread pass, after focus has been
     * requested on the field.
     */
    private class ShowKeyboardTask implements Runnable {
        public void run() {
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(captchaEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private class ResendCallback implements ViewUtils.CountdownHelper.FinishCallback {
        @Override
        public void onFinish() {
            updateCaptchaButton(true);
        }
    }

    private class ServiceRuleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listener.onRuleClicked(WebLinkListener.WebLinkType.SERVICE_RULE);
        }
    }

    private class PrivacyRuleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listener.onRuleClicked(WebLinkListener.WebLinkType.PRIVACY_RULE);
        }
    }

    private void setupRuleText(final View root) {
        root.findViewById(R.id.netease_mpay__login_confirm_mobile_rule_layout).setVisibility(View.VISIBLE);
        TextLinks.linkify((TextView) root.findViewById(R.id.netease_mpay__login_mobile_rule),
                resources.getString(R.string.netease_mpay__login_mobile_rule),
                resources.getString(R.string.netease_mpay__login_mobile_rule_service),
                new ServiceRuleClickListener(),
                resources.getString(R.string.netease_mpay__login_mobile_rule_privacy),
                new PrivacyRuleClickListener());
    }
    
    private class GetCaptchaClickListener extends ViewUtils.SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            // The countdown starts before the request. onError restores the link, and a
            // captcha-required reply resets it through showSendSmsDialog; the other outcomes leave
            // the countdown running.
            showCountdown();
            new SmsSendTask(activity, sessionId, mobileNumber, new SmsSendTask.SmsCallback() {

                @Override
                public void onSuccess() {
                    listener.onOpen(resources.getString(R.string.netease_mpay__login_mobile_send_ok));
                }

                @Override
                public void onSmsSent(String error) {
                    listener.onFailure(mobileNumber);
                }

                @Override
                public void onCaptchaRequired(String captchaId, String captchaImageUrl, String invalidCaptcha) {
                    showSendSmsDialog(captchaId, captchaImageUrl, invalidCaptcha);
                }

                @Override
                public void onRateLimited(String error) {
                    listener.onRetry(mobileNumber);
                }

                @Override
                public void onError(String error) {
                    listener.onOpen(error);
                    updateCaptchaButton(true);
                }
            }).execute(new Integer[0]);
        }

    }

    private class LoginClickListener extends ViewUtils.SafeClickListener {

        @Override
        protected void onSafeClick(View view) {
            KeyboardUtils.hideKeyboard(activity, view.getWindowToken());
            // Checks run in order: an empty trimmed code shows a message first, then an unticked
            // rule box; SmsLoginTask starts only when both pass.
            String captcha = captchaEdit.getText().toString().trim();

            if (captcha.equals("")) {
                listener.onOpen(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else if (!ruleCheckBox.isChecked()) {
                listener.onOpen(resources.getString(R.string.netease_mpay__login_login_no_confirm_rules));
            } else {
                new SmsLoginTask(activity, sessionId, mobileNumber,
                        captcha, true, new SmsLoginTask.LoginCallback() {
                    @Override
                    public void onAccountInvalid(String message) {
                        listener.onFailure(mobileNumber);
                    }

                    @Override
                    public void onLoginError(String error) {
                        listener.onOpen(error);
                    }

                    @Override
                    public void onAccountLocked(String message) {
                        listener.onRetry(mobileNumber);
                    }

                    @Override
                    public void onLoginSuccess(String displayUsername, String deviceId, String userId, String token, String extAccessToken) {
                        // loginType is passed as null for SMS logins.
                        listener.onSuccess(userId, token, extAccessToken, displayUsername, null);
                    }

                }).execute(new Integer[0]);
            }
        }
    }

    private class SendSmsPermissionRunnable implements Runnable {
        final ConfirmDialog dialog;
        final String message;
        final String username;
        final String password;

        SendSmsPermissionRunnable(final ConfirmDialog dialog, final String message, final String username, final String password) {
            this.dialog = dialog;
            this.message = message;
            this.username = username;
            this.password = password;
        }

        /**
         * Runs after the permission prompt; if SmsHelper still reports that sending is impossible,
         * the stored message is shown in a dialog with only an OK button.
         */
        public void run() {
            boolean canSend = SmsHelper.canSendSms(activity);
            if (canSend) {
                SmsHelper.sendSms(activity, username, password);
            } else {
                dialog.showConfirm(message,
                        activity.getString(R.string.netease_mpay__login_ok),
                        null,
                        null,
                        null,
                        false);
            }
        }
    }

    private class SendSmsClickListener implements DialogInterface.OnClickListener {

        final String username;
        final String password;
        final ConfirmDialog dialog;
        final String message;

        SendSmsClickListener(final String username, final String password, final ConfirmDialog dialog, final String message) {
            this.username = username;
            this.password = password;
            this.dialog = dialog;
            this.message = message;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // A true return means the request still awaits the user's answer, so the send is
            // deferred to onRequestPermissionsResult; otherwise the SMS goes out at once. Request
            // code 1 must match the case there.
            boolean pending = PermissionHelper.requestPermission(
                    SmsLoginFragment.this,
                    Manifest.permission.SEND_SMS,
                    R.string.netease_mpay__login_send_sms,
                    1);
            if (pending) {
                pendingSmsAction = new SendSmsPermissionRunnable(dialog, message, username, password);
            } else {
                SmsHelper.sendSms(activity, username, password);
            }
        }
    }

    /**
     * Brings back the code link and stops the countdown before asking the user to send the SMS.
     */
    final void showSendSmsDialog(final String captchaId, final String username, final String password) {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countDown.cancel();
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        final String message = String.format(resources.getString(R.string.netease_mpay__login_upload_sms),
                username, password);
        dialog.showConfirm(message,
                activity.getString(R.string.netease_mpay__login_send_captcha),
                new SendSmsClickListener(username, password, dialog, message),
                activity.getString(R.string.netease_mpay__login_cancel),
                null,
                false);
    }

    /**
     * The link is always shown and the countdown hidden; true selects the retry wording.
     */
    private void updateCaptchaButton(boolean hasReachedLimit) {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countDown.cancel();
        getCaptchaView.setText(hasReachedLimit ?
                resources.getString(R.string.netease_mpay__login_get_captcha_again) :
                resources.getString(R.string.netease_mpay__login_get_captcha));
        if (!hasReachedLimit) {
            getCaptchaView.setOnClickListener(new GetCaptchaClickListener());
        }
    }

    /**
     * Reverse of updateCaptchaButton: the link stays hidden while the countdown runs, so it can't
     * be clicked again until ResendCallback or an error brings it back.
     */
    final void showCountdown() {
        getCaptchaView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countDown.start();
    }
}
