/*
 * Shows a login page for the phone number passed in the fragment arguments, with an SMS-code page
 * and a password page switched by tabs or horizontal swipes. onCreate reads the arguments and
 * looks up the LoginCallback; onCreateView binds the views and then wires the listeners, and
 * onResume wires the host's back and cancel buttons. A password login runs in LoginTask: it
 * registers the device if needed, logs in by password, runs a second mobile login step, stores the
 * account locally, then reports through the callback. The SMS path hands work to SmsFlow and
 * VerifyFlow. Package-private fields are shared with the sibling listener classes, which receive
 * this fragment.
 */
package login.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.Channel;
import com.netease.mpay.FormatUtils;
import com.netease.mpay.LocalStore;
import com.netease.mpay.Logger;
import com.netease.mpay.LoginPageHost;
import com.netease.mpay.MobileLoginController;
import com.netease.mpay.ServerApi;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.AlertHelper.MessageDialogFragment;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;
import com.netease.mpay.widget.ViewUtils.CountdownHelper;
import com.netease.mpay.widget.ViewUtils.SafeClickListener;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import text.codec.StringDecoder;

public class SmsPasswordLoginFragment extends Channel {

    /**
     * LoginTask.onPostExecute chooses among onLoginFinished, onVerifyRequired, onReauthRequired
     * and onRebindRequired; the change-mobile and security-center clicks use onLoginTypeSelected.
     */
    public interface LoginCallback extends LoginPageHost {

        public void onLoginFinished(String channelName, String accountName, int loginState, int loginType, int loginSubType, String token);

        public void onVerifyRequired(String channelDesc, String sessionKey, String channelId, String channelName);

        public void onLoginTypeSelected(LoginPageHost.LoginPage page);

        public void onRebindRequired(String username);

        public void onReauthRequired(String username);
    }

    // Horizontal swipes switch between the SMS and the password login page
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Reports a swipe only when the finger stays within 30 px vertically and moves more than
         * 60 px horizontally. For example, going from x=200 to x=120 with 10 px of vertical drift
         * gives 80 > 60, so the SMS page is shown.
         */
        private boolean handleSwipe(MotionEvent e1, MotionEvent e2) {
            boolean result = false;
            // Mostly vertical movement is left alone, so it is not taken as a page switch.
            if (Math.abs(e1.getY() - e2.getY()) > 30) {
                return result;
            }
            // A leftward drag shows the SMS page, and a rightward drag shows the password page.
            if (e1.getX() - e2.getX() > 60) {
                switchLoginMode(true);
                result = true;
            }
            else if (e2.getX() - e1.getX() > 60) {
                switchLoginMode(false);
                result = true;
            }
            return result;
        }
        /**
         * Claiming the down event makes GestureTouchListener report the touch as handled, so the
         * root view keeps getting the rest of the gesture for onScroll and onFling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleSwipe(e1, e2);
        }

        /**
         * Because scrolls are checked too, the page switches during a slow drag once the 60 px
         * threshold is passed, without waiting for a fling.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return handleSwipe(e1, e2);
        }
    }

    /** What a password login came to: the account, its token, and whether it ended or needs an SMS check. */
    private static class LoginOutcome {
        /**
         * Holds the ydAccount returned by the password login; it is passed to the callback as the
         * account name.
         */
        String redirectUrl;
        /**
         * Set only from exchangeTicket, on the invalid-credentials path or when email verification
         * is flagged; otherwise it stays null.
         */
        String token;
        boolean smsVerify;
        boolean finished;
        /**
         * Null on the finished and smsVerify paths; onPostExecute reads it only when neither flag
         * is set.
         */
        ServerApi.AccountInfo payStatus;
    }

    /**
     * Runs one password login. onPreExecute builds the API client and the store and shows a
     * progress dialog, login runs in doInBackground, and onPostExecute closes the dialog and
     * routes the result.
     */
    private class LoginTask extends AsyncTask<Integer, Void, Result> {

        private ServerApi serverApi;
        private LocalStore accountStore;
        private LocalStore.EncryptedBlob loginInfo;
        private MessageDialogFragment progressDialog;
        /**
         * These flags are written by login before it rethrows, and onPostExecute reads them only
         * when the result failed, to pick the follow-up page.
         */
        private boolean needReauth;
        private boolean needRebind;
        private boolean needSmsVerify;
        private String username;
        private String password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        /**
         * Makes up to four server calls in order: register the device if needed, log in by
         * password, log in by mobile with the returned ssn and token, and exchange a ticket if one
         * is needed. Each success is recorded in the local store. Some server errors are turned
         * into successful results that carry a finished or smsVerify flag.
         */
        private Result login() throws ServerApi.ServerException {
            // The flags are reset so each run starts from a clean state.
            needReauth = false;
            needRebind = false;
            needSmsVerify = false;
            // Registration runs when there is no stored blob or any of its data, label or hint is
            // missing.
            if ( loginInfo == null || loginInfo.data == null || loginInfo.label == null || loginInfo.hint == null ) {
                String size = DeviceInfo.getScreenSize(activity);
                PackageManager _pm = activity.getPackageManager();
                // The version code stays -1 when the package lookup fails, and registration still
                // goes ahead.
                int versionCode = -1;
                try {
                    PackageInfo _pi = _pm.getPackageInfo(activity.getPackageName(), 0);
                    versionCode = _pi.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                String imei = DeviceInfo.getImei(activity);

                ServerApi.DeviceInfo data = serverApi.registerDevice(versionCode, CommonUtils.shortHash(DeviceInfo.getUniqueId(activity)), Build.MODEL, Build.VERSION.SDK_INT, size, imei);
                accountStore.saveEncryptedBlob(data.deviceId, data.key, data.ursDeviceId, imei);
            }
            else {
                // A complete blob without a source is saved again with the current IMEI.
                if (loginInfo.source == null) {
                    String imei = DeviceInfo.getImei(activity);
                    accountStore.saveEncryptedBlob(loginInfo.label, loginInfo.data, loginInfo.hint, imei);
                }
            }
            // The blob is read back so the hint and data used below match what was just saved.
            loginInfo = accountStore.getEncryptedBlob();
            final ServerApi.YdLoginResult login;
            try {
                // The password is sent only in its hashed form, as built by encryptPassword.
                login = serverApi.loginByPassword(loginInfo.hint, loginInfo.data, username, encryptPassword(password));
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes both the encrypted blob and all stored entries.
                accountStore.clearEncrypted();
                accountStore.clearAll();
                throw e;
            } catch (ServerApi.PhoneNotBoundException e) {
                needSmsVerify = true;
                throw e;
            } catch (ServerApi.AccountFrozenException e) {
                // For frozen and parameter errors, the username's stored token is taken before the
                // flag for reauth or rebind is set.
                accountStore.takeToken(username);
                needReauth = true;
                throw e;
            } catch (ServerApi.ParamException e) {
                accountStore.takeToken(username);
                needRebind = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
            // The password login is recorded before the mobile step, so it stays stored even if
            // that step fails.
            accountStore.addLoginEntry(username, login.token, login.ydAccount, login.ssn);

            final LoginOutcome res = new LoginOutcome();
            res.redirectUrl = login.ydAccount;
            final ServerApi.AccountInfo payStatus;
            try {
                try {
                    payStatus = serverApi.loginByMobile(loginInfo.hint, login.ssn, login.token);
                } catch (ServerApi.InvalidCredentialsException e) {
                    // fetch the user id before the outer handler marks the login as finished
                    res.token = serverApi.exchangeTicket(loginInfo.hint, loginInfo.data, login.ssn, username);
                    throw e;
                }
            } catch (ServerApi.AccountLockedException e) {
                accountStore.clearEncrypted();
                accountStore.clearAll();
                throw e;
            } catch (ServerApi.PhoneNotBoundException e) {
                needSmsVerify = true;
                throw e;
            } catch (ServerApi.AccountLockedException2 e) {
                res.smsVerify = true;
                return new Result().setData(res);
            } catch (ServerApi.InvalidCredentialsException e) {
                res.finished = true;
                return new Result().setData(res);
            } catch (ServerApi.AccountFrozenException e) {
                accountStore.takeToken(username);
                needReauth = true;
                throw e;
            } catch (ServerApi.ParamException e) {
                accountStore.takeToken(username);
                needRebind = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
            // Email verification needs a ticket exchange to fill res.token; a lock during the
            // exchange also wipes the store.
            if (payStatus.hasEmailVerify()) {
                try {
                    res.token = serverApi.exchangeTicket(loginInfo.hint, loginInfo.data, login.ssn, username);
                } catch (ServerApi.AccountLockedException e2) {
                    accountStore.clearEncrypted();
                    accountStore.clearAll();
                    throw e2;
                } catch (ServerApi.ServerException e3) {
                    throw e3;
                }
            }
            // The extra data and auto-login setting of any existing entry for this account are
            // carried over; without one they become null and false.
            LocalStore.LoginEntry currentEntry = accountStore.findEntryByName(login.ydAccount);
            // The next check time is now plus nextVerify seconds. For example, nextVerify 3600
            // gives now + 3,600,000 ms; 1000L keeps the product in long arithmetic.
            accountStore.addLoginEntry(payStatus.userId, payStatus.token, username, login.token, login.ydAccount, login.ssn, true,
                    currentEntry != null ? currentEntry.getExtra() : null, currentEntry != null ? currentEntry.isAutoLogin() : false, new Date().getTime() + payStatus.verifyStatus.nextVerify * 1000L,
                    true, true, true);
            res.payStatus = payStatus;
            return new Result().setData(res);
        }

        @Override
        protected Result doInBackground(Integer... params) {
            // A ServerException becomes an error result carrying its reason, which onPostExecute
            // may show as the page title.
            Result result;
            try {
                result = login();
            } catch (ServerApi.ServerException e) {
                result = new Result().setError(e.getReason());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            progressDialog.dismissAllowingStateLoss();
            // On failure, reauth comes first, then rebind, then SMS verification, and only
            // otherwise is the error shown.
            if (!result.success) {
                if (needReauth) {
                    listener.onReauthRequired(username);
                }
                else if (needRebind) {
                    listener.onRebindRequired(username);
                }
                else if (needSmsVerify) {
                    // A null account with login state -1 marks the failed login that needs the
                    // phone verified.
                    listener.onLoginFinished(username, null, -1, 0, 0, null);
                }
                else {
                    listener.onTitleChanged(result.error);
                }
                return;
            }
            if (((LoginOutcome) result.data).finished) {
                // The three int arguments tell the host which check is next: finished sends (0, 0,
                // -1) plus the ticket token, and smsVerify sends (0, -1, 0) without a token.
                listener.onLoginFinished(username, ((LoginOutcome) result.data).redirectUrl, 0, 0, -1, ((LoginOutcome) result.data).token);
            }
            else if (((LoginOutcome) result.data).smsVerify) {
                listener.onLoginFinished(username, ((LoginOutcome) result.data).redirectUrl, 0, -1, 0, null);
            }
            else {
                // If the server flags any SMS, password or email check, its needSms, needPassword
                // and needEmail values go to the host; otherwise onVerifyRequired gets the user
                // id, the token and the stored blob's label.
                if (((LoginOutcome) result.data).payStatus.hasSmsVerify() || ((LoginOutcome) result.data).payStatus.hasPasswordVerify() || ((LoginOutcome) result.data).payStatus.hasEmailVerify()) {
                    listener.onLoginFinished(username, ((LoginOutcome) result.data).redirectUrl, ((LoginOutcome) result.data).payStatus.verifyStatus.needSms, ((LoginOutcome) result.data).payStatus.verifyStatus.needPassword, ((LoginOutcome) result.data).payStatus.verifyStatus.needEmail, ((LoginOutcome) result.data).token);
                }
                else {
                    listener.onVerifyRequired(((LoginOutcome) result.data).payStatus.displayName, loginInfo.label, ((LoginOutcome) result.data).payStatus.userId, ((LoginOutcome) result.data).payStatus.token);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The client and store are built on the UI thread before doInBackground, keyed by the
            // account key from the arguments.
            serverApi = new ServerApi(activity, accountKey);
            accountStore = new LocalStore(activity, accountKey);
            loginInfo = accountStore.getEncryptedBlob();
            progressDialog = MessageDialogFragment.newInstance(ResourceIds.LayoutIds.netease_mpay__login_progress_dialog, ResourceIds.Ids.netease_mpay__login_text, resources.getString(ResourceIds.StringIds.netease_mpay__login_login_in_progress), null, false);
            // The cast requires the host activity to be a FragmentActivity.
            progressDialog.showAllowStateLoss(((FragmentActivity)activity).getSupportFragmentManager(), StringDecoder.decode(""));
        }
    }

    /**
     * accountKey, token, mobile and startInPasswordMode come from the fragment arguments in
     * onCreate.
     */
    private Activity activity;
    private String accountKey;
    private String token;
    private boolean startInPasswordMode;
    /**
     * These fields are package-private so the listener classes in this package can read them
     * through their owner.
     */
    String mobile;
    LoginCallback listener;
    Resources resources;

    private LinearLayout smsLayout;
    private LinearLayout passwordLayout;
    /**
     * Created in onCreate and fed by GestureTouchListener from the root view's touches.
     */
    GestureDetectorCompat gestureDetector;
    private TextView smsTabActive;
    private TextView smsTabInactive;
    private TextView passwordTabActive;
    private TextView passwordTabInactive;
    private TextView captchaButton;
    private TextView captchaCountdown;
    EditText captchaInput;
    Button smsLoginButton;
    EditText passwordInput;
    ImageView clearPasswordButton;
    Button passwordLoginButton;
    private CountdownHelper countdownTimer;

    /**
     * Looks up the views of both pages, sets the login buttons' first enabled state from the
     * current text, and fills in the phone-number line. It must run before setupListeners, which
     * uses these views.
     */
    private void bindViews(View root) {
        smsTabActive = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_sms_active);
        smsTabInactive = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_sms_inactive);
        smsLayout = (LinearLayout) root.findViewById(ResourceIds.Ids.netease_mpay__login_sms);
        passwordTabActive = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_password_active);
        passwordTabInactive = (TextView) root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_login_password_inactive);
        passwordLayout = (LinearLayout) root.findViewById(ResourceIds.Ids.netease_mpay__login_password);
        root.findViewById(ResourceIds.Ids.netease_mpay__login_security_center).setOnClickListener(new SecurityCenterClickListener());
        LinearLayout changeMobile = (LinearLayout)root.findViewById(ResourceIds.Ids.netease_mpay__login_change_mobile);
        // The change-mobile row is optional, so a layout without it still works.
        if (changeMobile != null) {
            changeMobile.setOnClickListener(new ChangeMobileClickListener());
        }
        captchaInput = (EditText)root.findViewById(ResourceIds.Ids.netease_mpay__login_captcha);
        captchaButton = (TextView)root.findViewById(ResourceIds.Ids.netease_mpay__login_get_captcha);
        captchaCountdown = (TextView)root.findViewById(ResourceIds.Ids.netease_mpay__login_captcha_countdown);
        smsLoginButton = (Button)root.findViewById(ResourceIds.Ids.netease_mpay__login_sms_login);
        // The SMS button starts disabled until a non-blank code is typed; the watcher added next
        // updates it.
        ViewUtils.setButtonEnabled(smsLoginButton, isInputNotEmpty(captchaInput));
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
        // The countdown shows on captchaCountdown and reports back through a callback object that
        // holds this fragment.
        countdownTimer = new CountdownHelper(captchaCountdown, 60, 1, new CaptchaCountdownCallback(this));
        TextView mobileInfo = (TextView)root.findViewById(ResourceIds.Ids.netease_mpay__login_mobile_info);
        // The formatted phone number is placed into the verify-number string.
        mobileInfo.setText(String.format(resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_login_verify_number), FormatUtils.formatPhoneNumber(mobile)));

        passwordInput = (EditText)root.findViewById(ResourceIds.Ids.netease_mpay__login_password_text);
        clearPasswordButton = (ImageView)root.findViewById(ResourceIds.Ids.netease_mpay__login_password_deletion);
        passwordLoginButton = (Button)root.findViewById(ResourceIds.Ids.netease_mpay__login_password_login);
        ViewUtils.setButtonEnabled(passwordLoginButton, isInputNotEmpty(passwordInput));
    }

    /**
     * Shows the clear icon only when the field is both non-empty and focused; an empty or
     * unfocused field hides it.
     */
    void updateClearButton(EditText editText, ImageView button) {
        if ( editText.getText().toString().equals("") || !editText.isFocused() ) {
            button.setVisibility(View.GONE);
        }
        else {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null field counts as empty, and so does whitespace-only text, because the text is trimmed
     * first.
     */
    boolean isInputNotEmpty(EditText editText) {
        return (editText != null) && !editText.getText().toString().trim().equals("");
    }

    /**
     * Hashes the password bytes with CommonUtils.digestBytes and returns the digest as hex.
     */
    private String encryptPassword(String password) {
        try {
            return CommonUtils.bytesToHex(CommonUtils.digestBytes(password.getBytes(StringDecoder.decode(""))));
        } catch (UnsupportedEncodingException e) {
            Logger.log(StringDecoder.decode(""));
            return password;
        }
    }

    /**
     * Puts the captcha button back in place of the countdown and stops the timer before asking for
     * a new SMS.
     */
    void sendCaptcha(String accountKey, String mobile, String token) {
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdown.setVisibility(View.GONE);
        countdownTimer.cancel();
        new SmsFlow(activity, accountKey, mobile, new SmsLoginListener(this)).execute();
    }

    /**
     * The countdown starts before the SMS request, so the captcha button is hidden at once.
     */
    void startSmsLogin(boolean fromPassword) {
        startCountdown();
        new SmsFlow(activity, accountKey, mobile, new SmsLoginListener(this)).execute();
    }

    /**
     * ready chooses between the get-again and get labels; the timer is stopped and the button's
     * click handler is set again.
     */
    void updateCaptchaButton(boolean ready) {
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdown.setVisibility(View.GONE);
        countdownTimer.cancel();
        captchaButton.setText(ready ? resources.getString(ResourceIds.StringIds.netease_mpay__login_get_captcha_again) : resources.getString(ResourceIds.StringIds.netease_mpay__login_get_captcha));
        captchaButton.setOnClickListener(new CaptchaClickListener(this));
    }

    private void startCountdown() {
        captchaButton.setVisibility(View.GONE);
        captchaCountdown.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    /**
     * Wires the password field's watcher, focus handler and clear icon, then sets the icon for the
     * current text and focus.
     */
    private void setupPasswordInput() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new FocusChangeHandler(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));
        updateClearButton(passwordInput, clearPasswordButton);
    }

    /**
     * true shows the SMS tab and page, and false shows the password ones. Switching to the
     * password page also wires its input.
     */
    void switchLoginMode(boolean fromSms) {
        smsTabActive.setVisibility(fromSms ? View.VISIBLE : View.GONE);
        smsTabInactive.setVisibility(fromSms ? View.GONE : View.VISIBLE);
        smsLayout.setVisibility(fromSms ? View.VISIBLE : View.GONE);
        passwordTabActive.setVisibility(fromSms ? View.GONE : View.VISIBLE);
        passwordTabInactive.setVisibility(fromSms ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(fromSms ? View.GONE : View.VISIBLE);
        if (!fromSms) {
            setupPasswordInput();
        }
    }

    /**
     * Wires the tabs and both login buttons, then opens the starting page.
     */
    private void setupListeners() {
        if ( activity == null ) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        passwordTabInactive.setOnClickListener(new PasswordTabClickListener(this));
        smsTabInactive.setOnClickListener(new SmsTabClickListener(this));
        smsLoginButton.setOnClickListener(new SmsLoginClickListener());
        passwordLoginButton.setOnClickListener(new PasswordLoginClickListener());
        // This must run before startSmsLogin, because it cancels the countdown that startSmsLogin
        // then starts; in SMS mode the label reads get-again since a code is sent right away.
        updateCaptchaButton(!startInPasswordMode);
        if (startInPasswordMode) {
            switchLoginMode(false);
        }
        else {
            startSmsLogin(true);
        }
    }

    /**
     * Back acts like the cancel buttons wired in onResume.
     */
    @Override
    public boolean onBackPressed() {
        listener.onCancel();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments bundle is required: a missing one fails at the first read below.
        activity = getActivity();
        gestureDetector = new GestureDetectorCompat(activity.getApplicationContext(), new SwipeGestureListener());
        Bundle bundle = getArguments();
        accountKey = bundle.getString(StringDecoder.decode(""));
        token = bundle.getString(StringDecoder.decode(""));
        mobile = bundle.getString(StringDecoder.decode(""));
        startInPasswordMode = bundle.getBoolean(StringDecoder.decode(""));
        // The callback is looked up by a long id in the arguments; if none is found, listener
        // stays null and onCreateView returns no view.
        listener = (LoginCallback) MobileLoginController.findPendingCallback(bundle.getLong(StringDecoder.decode("")));
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the host is gone or finishing or no callback was found, so nothing
        // below runs with a null listener.
        View root = inflater.inflate(ResourceIds.LayoutIds.netease_mpay__login_mobile_login_sms_or_password, container, false);
        activity = getActivity();
        if (activity == null) {
            return null;
        }
        if ( activity.isFinishing() ) {
            return null;
        }
        if ( listener == null ) {
            return null;
        }
        root.setOnTouchListener(new GestureTouchListener(this));
        bindViews(root);
        setupListeners();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it does not keep updating views that are being torn down.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the back and the cancel-login buttons live in the activity's layout, not this
        // fragment's, and are wired again on each resume.
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_back).setOnClickListener(new CancelClickListener(this));
        activity.findViewById(ResourceIds.Ids.netease_mpay__login_cancel_login).setOnClickListener(new CancelClickListener(this));
    }

    private class PasswordLoginClickListener extends SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            ViewUtils.hideKeyboard(activity, v.getWindowToken());
            String password = passwordInput.getText().toString();
            // Unlike the captcha, the password is not trimmed, either for this check or for the
            // login.
            if ( password.equals("") ) {
                listener.onTitleChanged(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_password_empty));
                return;
            }
            // The phone number from the arguments is used as the username.
            new LoginTask(mobile, password).execute();
        }
    }

    private class ChangeMobileClickListener extends SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            // Asks the host to open the change-mobile page.
            listener.onLoginTypeSelected(LoginPageHost.LoginPage.CHANGE_MOBILE);
        }
    }

    class SmsLoginClickListener extends SafeClickListener {

        private SmsLoginClickListener() {
        }

        @Override
        protected void onSafeClick(View v) {
            ViewUtils.hideKeyboard(activity, v.getWindowToken());
            // The code is trimmed, so a code of only spaces shows the empty-code message.
            String captcha = captchaInput.getText().toString().trim();
            if (captcha.equals("")) {
                listener.onTitleChanged(resources.getString(ResourceIds.StringIds.netease_mpay__login_login_failed_sms_empty));
                return;
            }
            // The token from the arguments goes with the code; VerifyCallback receives the
            // outcome.
            new VerifyFlow(activity, accountKey, mobile, captcha, token, new VerifyCallback(SmsPasswordLoginFragment.this)).execute();
        }
    }

    private class SecurityCenterClickListener extends SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            // Asks the host to open the security-center page.
            listener.onLoginTypeSelected(LoginPageHost.LoginPage.SECURITY_CENTER);
        }
    }
}
