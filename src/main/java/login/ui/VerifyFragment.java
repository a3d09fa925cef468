/*
 * Page for the extra check a mobile account login may need. Building the view wires the code
 * input, the send button, the countdown and the guide panel, shows the input panel and sends a
 * code at once. Sending hides the button behind a running countdown. When the countdown ends, or
 * when the passport asks the user to send an SMS instead, resetState brings the button back.
 * Submitting passes the trimmed code to a VerifyFlow, and onCreate must first load the callback,
 * account key, number, mode and ticket from the arguments.
 */
package login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.FormatUtils;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.widget.ViewUtils.CountdownHelper;

import text.codec.StringDecoder;

/**
 * The check that a mobile account's login still asks for: an SMS code sent to the number (or,
 * when the passport wants it, an SMS the user sends first), or the password page instead.
 */
public class VerifyFragment extends Channel {
    /**
     * Calls the page makes on its container; onCreate looks this up by id, and without it
     * onCreateView builds nothing.
     */
    public interface Callback extends LoginPageHost {
        void onError();

        void onLoginTypeSelected(LoginPageHost.LoginPage page);

        void onReauthRequired(String account);

        void onAccountFinished(String account, int needSms, int needPassword, String token);

        void onVerifyRequired(String displayName, String sessionLabel, String userId, String token);

        void onRebindRequired(String account);
    }

    /**
     * SUBMIT is the only value, and runAction does nothing for any other argument, including null.
     */
    enum LoginAction {
        SUBMIT
    }

    /** What the SMS-code login answers is for this page. */
    class ControllerCallback {
        /**
         * Gives the handlers of the SMS-code login's answers a way to reach this fragment.
         */
        final VerifyFragment owner = VerifyFragment.this;
    }

    Callback loginCallback;
    Context context;
    String accountKey;
    /** -1 when the account is to be checked by its password. */
    int mode;
    private String mobile;
    private String ticket;
    private View smsPanel;
    private TextView guidePanel;
    private EditText captchaInput;
    private TextView captchaButton;
    private TextView captchaCountdown;
    private CountdownHelper countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle args = getArguments();
        loginCallback = (Callback) MobileLoginController.findPendingCallback(args.getLong(StringDecoder.decode("")));
        accountKey = args.getString(StringDecoder.decode(""));
        mobile = args.getString(StringDecoder.decode(""));
        // Any non-zero int in the arguments becomes -1 and zero becomes 0, so mode takes no other
        // value here.
        mode = args.getInt(StringDecoder.decode("")) != 0 ? -1 : 0;
        ticket = args.getString(StringDecoder.decode(""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a live activity or a callback, no view is built and no code is sent; the view
        // fields then stay null.
        if (getActivity() == null || getActivity().isFinishing() || loginCallback == null) {
            return null;
        }
        View root = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_sms_captcha, container, false);
        smsPanel = root.findViewById(ResourceIds.Ids.netease_mpay__login_sms);
        guidePanel = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_guide_verfiy_sms);
        ((TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_info)).setText(String.format(
                context.getString(ResourceIds.StringIds.netease_mpay__login_mobile_login_verify_number), FormatUtils.formatPhoneNumber(mobile)));
        captchaInput = (EditText) root.findViewById(ResourceIds.Ids.netease_mpay__login_captcha);
        captchaButton = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_get_captcha);
        captchaCountdown = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_captcha_countdown);
        // The countdown writes into captchaCountdown and calls CountdownDone when it ends, which
        // resets the send button.
        countdown = new CountdownHelper(captchaCountdown, 60, 1, new CountdownDone());
        captchaButton.setOnClickListener(new SendCodeClick());
        guidePanel.setOnClickListener(new DismissClick(this));
        ((Button) root.findViewById(ResourceIds.Ids.netease_mpay__login_sms_login)).setOnClickListener(new SubmitClick(this));
        root.findViewById(ResourceIds.Ids.netease_mpay__login_change_mobile).setOnClickListener(new ModeSwitchClick(this));
        // The input panel is shown and a code is sent before the view is returned; sendCode needs
        // the views and the countdown assigned above.
        switchLoginMode(false);
        sendCode();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The countdown is null if onCreateView returned early; otherwise it is cancelled before
        // the views are released.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroyView();
    }

    private void sendCode() {
        // The send button is hidden while the countdown runs, so it cannot be pressed again until
        // resetState shows it.
        captchaButton.setVisibility(View.GONE);
        captchaCountdown.setVisibility(View.VISIBLE);
        countdown.start();
        new SmsFlow(getActivity(), accountKey, mobile, new SmsSendCallback(this)).execute();
    }

    /** Shows the guide to the SMS the user must send (true), or the code input again (false). */
    void switchLoginMode(boolean showGuide) {
        guidePanel.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        smsPanel.setVisibility(showGuide ? View.GONE : View.VISIBLE);
    }

    void resetState() {
        // Runs when the countdown ends and from showCaptcha. It stops the countdown, swaps it back
        // for the button and relabels the button to ask for a code again.
        countdown.cancel();
        captchaCountdown.setVisibility(View.GONE);
        captchaButton.setVisibility(View.VISIBLE);
        captchaButton.setText(ResourceIds.StringIds.netease_mpay__login_get_captcha_again);
    }

    /** The passport wants an SMS from the user: the text to send and the number it goes to. */
    void showCaptcha(String account, String token, String url) {
        resetState();
        // The guide text gets the code first and the number second; account is not used here.
        guidePanel.setText(String.format(
                context.getString(ResourceIds.StringIds.netease_mpay__login_mobile_login_sms_guide), token, url));
        switchLoginMode(true);
    }

    void runAction(LoginAction action) {
        if (action == LoginAction.SUBMIT) {
            String captcha = captchaInput.getText().toString().trim();
            // Blank or whitespace-only input is rejected with a title message, and no request is
            // made.
            if (captcha.equals("")) {
                loginCallback.onTitleChanged(context.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_sms_empty));
                return;
            }
            // The ticket from the arguments is passed along, and the result reaches this page
            // through a VerifyCallbackAdapter around a new ControllerCallback.
            new VerifyFlow(getActivity(), accountKey, mobile, captcha, ticket, new VerifyCallbackAdapter(new ControllerCallback())).execute();
        }
    }

    @Override
    public boolean onCancel() {
        // Cancel is handed to the container and reported as handled.
        loginCallback.onCancel();
        return true;
    }

    private class SendCodeClick extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            sendCode();
        }
    }

    private class CountdownDone implements CountdownHelper.FinishCallback {
        @Override
        public void onFinish() {
            resetState();
        }
    }
}
