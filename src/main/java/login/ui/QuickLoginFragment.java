/*
 * Page that registers and logs in a mobile number with an SMS code. Building the view shows the
 * formatted number and at once starts an SmsFlow to send a code; the send button starts another
 * one. The login button passes the trimmed code to a VerifyFlow. The fragment listens to both
 * flows and only forwards their outcomes to its Host, so onCreate must run first to load the host,
 * app id and number from the arguments.
 */
package login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.FormatUtils;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

import text.codec.StringDecoder;

/**
 * The quick login of a number the passport doesn't know yet: an SMS code sent to it registers
 * and logs it in.
 */
public class QuickLoginFragment extends Channel implements SmsFlow.SmsListener, VerifyFlow.VerifyListener {
    /**
     * Calls the page needs from its container; every listener method below forwards to it.
     */
    public interface Host extends LoginPageHost {
        void onBack();

        void onLoginPage(LoginPageHost.LoginPage page);

        void onPhoneLogin(String mobile);

        void onAccountFragment(String account, int needSms, int needPassword, String token);

        void onFinish(String displayName, String sessionLabel, String userId, String token);

        void onAccountLogin(String accountName);
    }

    private Activity activity;
    private Host host;
    private String appId;
    private String mobile;
    private EditText captchaInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        // The host is not in the bundle itself but is looked up by a long id through
        // MobileLoginController; if that lookup gives null, onCreateView builds no view.
        host = (Host) MobileLoginController.findPendingCallback(args.getLong(StringDecoder.decode("")));
        appId = args.getString(StringDecoder.decode(""));
        mobile = args.getString(StringDecoder.decode(""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Without a live activity or a host, no view is built, no code is sent and captchaInput
        // stays null.
        if (activity == null || activity.isFinishing() || host == null) {
            return null;
        }
        View root = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_input_sms_captcha, container, false);
        ((TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_info)).setText(String.format(
                activity.getString(ResourceIds.StringIds.netease_mpay__login_mobile_register_verify_number), FormatUtils.formatPhoneNumber(mobile)));
        captchaInput = (EditText) root.findViewById(ResourceIds.Ids.netease_mpay__login_captcha);
        root.findViewById(ResourceIds.Ids.netease_mpay__login_get_captcha).setOnClickListener(new SendCodeClick());
        root.findViewById(ResourceIds.Ids.netease_mpay__login_sms_login).setOnClickListener(new LoginClick());
        // A code is requested as soon as the view is created, so each new creation of the view
        // sends another request.
        new SmsFlow(activity, appId, mobile, this).execute();
        return root;
    }

    @Override
    public boolean onBackPressed() {
        host.onBack();
        return true;
    }

    @Override
    public boolean onCancel() {
        host.onCancel();
        return true;
    }

    @Override
    public void onSendSuccess() {
        host.onTitleChanged(activity.getString(ResourceIds.StringIds.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onCaptchaRequired(String account, String code, String number) {
        // The passport wants an SMS from the user, so the guide string is filled with the text to
        // send and then the number it goes to.
        host.onTitleChanged(String.format(activity.getString(ResourceIds.StringIds.netease_mpay__login_mobile_login_sms_guide), code, number));
    }

    @Override
    public void onAccountRestricted(String message) {
        // A restricted account goes to the account login page with the number, and the server's
        // message is not shown.
        host.onAccountLogin(mobile);
    }

    @Override
    public void onAccountInvalid(String message) {
        // An invalid account goes back to phone login with the number, and the message is dropped.
        host.onPhoneLogin(mobile);
    }

    @Override
    public void onError(String message) {
        host.onTitleChanged(message);
    }

    @Override
    public void onVerified(String account, String token, String uid, String extra) {
        host.onFinish(account, token, uid, extra);
    }

    @Override
    public void onVerifyResult(String account, int needSms, int needPassword, int needEmail, String token) {
        // needEmail is not passed on; the host gets the SMS and password flags and the ticket.
        host.onAccountFragment(account, needSms, needPassword, token);
    }

    private class SendCodeClick extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            new SmsFlow(activity, appId, mobile, QuickLoginFragment.this).execute();
        }
    }

    private class LoginClick extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            // The keyboard is hidden before the check, so it closes even when the code is empty.
            ViewUtils.hideKeyboard(activity, v.getWindowToken());
            String captcha = captchaInput.getText().toString().trim();
            // A code made only of spaces trims to empty here and is rejected with a title message
            // instead of being sent.
            if (captcha.equals("")) {
                host.onTitleChanged(activity.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_sms_empty));
                return;
            }
            new VerifyFlow(activity, appId, mobile, captcha, null, QuickLoginFragment.this).execute();
        }
    }
}
