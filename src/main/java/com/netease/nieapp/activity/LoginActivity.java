/*
 * Runs an account and password sign-in screen against the MpayApi background authentication
 * service, then confirms the session with the app's own server. A throttled login click validates
 * the fields and sends the account with the hex MD5 of the password to MpayApi.
 * AuthCallback.onLoginSuccess turns the returned credentials into a LoginUser and issues a
 * UserRequest, and loginRequestListener passes the reply to onLoginResult, which saves and
 * finishes or hands off to the profile screen. A captcha error detours through another activity
 * and returns through onActivityResult with request code 2. The flags loginInProgress and
 * authenticating and the fields currentUser and selectedUser are shared across these callbacks.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.netease.mpay.app.BackgroundAuthenticationCallback;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.ThemeConfig;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.FieldValidator;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AutoCompleteHelper;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    /**
     * Set by start and moved into callback by the next onCreate, which then clears it, so start
     * must run before the activity is created and each callback serves one instance.
     */
    private static LoginManager.LoginCallback pendingCallback;
    private LoginManager.LoginCallback callback;

    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.account_layout) TextInputLayout mAccountLayout;
    @Bind(R.id.account) AutoCompleteTextView mAccountAcTextView;
    @Bind(R.id.account_clear) ImageView mAccountClearButton;
    @Bind(R.id.account_icons) FrameLayout mAccountIcons;
    @Bind(R.id.password_layout) TextInputLayout mPasswordLayout;
    @Bind(R.id.password) EditText mPasswordEditText;
    @Bind(R.id.password_clear) ImageView mPasswordClearButton;
    @Bind(R.id.password_icons) FrameLayout mPasswordIcons;
    @Bind(R.id.common_error_text) TextView mCommonErrorText;
    @Bind(R.id.login) CircularProgressButton mLoginButton;
    @Bind(R.id.register) TextView mRegisterButton;
    @Bind(R.id.forget) TextView mForgetButton;

    /**
     * True while a login runs; the login and register clicks do nothing while it is set.
     */
    boolean loginInProgress;

    /**
     * Reset to false by selectAccount and by every edit of either field; the quick path in
     * loginClickListener requires it to be true.
     */
    boolean loginUserValid;

    //This boolean is used to decide whether user has just registered in mpay.
    //If false, user is considered just registered.
    boolean authenticating;

    private MpayApi mpayApi;

    AuthCallback authCallback;

    /**
     * Holds the credentials from AuthCallback until onLoginResult replaces it with the server's
     * profile; it is saved and restored across recreation.
     */
    protected LoginUser currentUser;

    /**
     * The saved user that LoginManager.getUser returns for the account last passed to
     * selectAccount.
     */
    LoginUser selectedUser;

    /**
     * A field's clear icon shows only while that field has focus and holds text; INVISIBLE rather
     * than GONE keeps the icon's space reserved.
     */
    private void updateClearButtons() {
        if (mAccountAcTextView.hasFocus() && mAccountAcTextView.getText().length() > 0) {
            mAccountClearButton.setVisibility(View.VISIBLE);
        } else {
            mAccountClearButton.setVisibility(View.INVISIBLE);
        }

        if (mPasswordEditText.hasFocus() && mPasswordEditText.getText().length() > 0) {
            mPasswordClearButton.setVisibility(View.VISIBLE);
        } else {
            mPasswordClearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The button is enabled only when both fields are non-empty and the account passes
     * FieldValidator, so an empty password keeps it disabled even with a valid account. The
     * six-character password minimum is checked only on click.
     */
    private void updateLoginButtonState() {
        FieldValidator fieldValidator = new FieldValidator("通行证");
        if (0 == mAccountAcTextView.getText().length() || 0 == mPasswordEditText.getText().length()
                || !fieldValidator.validate(mAccountAcTextView.getText().toString())) {
            mLoginButton.setEnabled(false);
        } else {
            mLoginButton.setEnabled(true);
        }
    }

    /**
     * Returns the screen to idle after a failure: stops the button's progress, clears both flags
     * and recomputes the enabled state from the current field contents.
     */
    private void resetLoginState() {
        authenticating = false;
        mLoginButton.setProgressActive(false);
        loginInProgress = false;
        updateLoginButtonState();
    }

    private Context themedContext;

    /**
     * Builds the AppTheme-wrapped context once and caches it; onCreate hands it to
     * AutoCompleteHelper for the account dropdown.
     */
    private Context onSelectionChanged() {
        if (null == this.themedContext) {
            this.themedContext = new ContextThemeWrapper(getHostActivity(), R.style.AppTheme);
        }
        return this.themedContext;
    }

    /**
     * Shows a message not tied to one field, so both field errors are cleared; showFieldError in
     * turn hides this text, so the two kinds of error never show together.
     */
    private void showCommonError(final String string) {
        mCommonErrorText.setText(string);
        resetLoginState();
        mAccountLayout.setErrorEnabled(false);
        mAccountLayout.setError("");
        mPasswordLayout.setErrorEnabled(false);
        mPasswordLayout.setError("");
        mCommonErrorText.setVisibility(View.VISIBLE);
    }

    public static void start(final Context context, final LoginManager.LoginCallback callback) {
        pendingCallback = callback;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Clears the error on whichever layout is not the given one before setting the given one, so
     * at most one field error is visible.
     */
    void showFieldError(final TextInputLayout inputLayout, final String string) {
        if (inputLayout != mAccountLayout) {
            mAccountLayout.setErrorEnabled(false);
            mAccountLayout.setError("");
        }

        if (inputLayout != mPasswordLayout) {
            mPasswordLayout.setErrorEnabled(false);
            mPasswordLayout.setError("");
        }

        inputLayout.setErrorEnabled(true);
        inputLayout.setError(string);
        resetLoginState();
        mCommonErrorText.setVisibility(View.GONE);
    }

    /**
     * Handles a profile reply from either the UserRequest or the captcha activity; a null
     * normalize() result is reported as bad server data and stops here.
     */
    private void onLoginResult(final User loginResult) {
        if (loginResult.normalize() == null) {
            showCommonError("服务端数据错误");
            return;
        }

        final LoginUser previousUser = currentUser;

        // Converts the User reply into a LoginUser through JsonHelper's JSON round trip, then
        // copies the account and credential fields from the user AuthCallback stored, so those
        // values survive whatever the reply holds.
        JsonHelper jsonHelper = new JsonHelper();
        currentUser = jsonHelper.fromJson(jsonHelper.toJson(loginResult), LoginUser.class);
        currentUser.urs = previousUser.urs;
        currentUser.userId = previousUser.userId;
        currentUser.deviceId = previousUser.deviceId;
        currentUser.token = previousUser.token;
        currentUser.type = previousUser.type;

        // A default avatar or nickname sends the user to LoginProfileActivity with the same
        // callback and closes this screen without saving here. Otherwise the user is saved, the
        // button shows progress, and 600 ms later the screen closes and the login is announced.
        if (currentUser.isDefaultAvatar || currentUser.isDefaultNickname) {
            LoginProfileActivity.start(getHostActivity(), currentUser, callback, 3);
            finish();
        } else {
            LoginManager.getInstance().saveLoginUser(currentUser);
            loginInProgress = true;
            mLoginButton.setProgressActive(true);
            mLoginButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    notifyLoggedIn(currentUser);
                }
            }, 600);
        }
    }

    /**
     * Setting the text fires accountTextWatcher first; only then are the password cleared, the
     * quick path turned off and selectedUser replaced.
     */
    private void selectAccount(final String account) {
        mAccountAcTextView.setText(account);
        final LoginUser user = LoginManager.getInstance().getUser(account);
        mPasswordEditText.setText("");
        loginUserValid = false;
        selectedUser = user;
        mAccountAcTextView.requestFocus();
        updateClearButtons();
    }

    /**
     * The client is created only on the first call made while the activity is not finishing. It
     * registers AuthCallback and themes MpayApi's screens with the app's toolbar, button and
     * status bar colors and sizes. Later calls return the stored instance, and a call made while
     * finishing before creation returns null.
     */
    MpayApi getMpayApi() {
        if (null == mpayApi && !isFinishing()) {
            mpayApi = new MpayApi(getHostActivity(), AppConstants.getAppId(), "Mpay_Product_Environment");
            authCallback = new AuthCallback();
            mpayApi.setBackgroundAuthenticationCallback(authCallback);

            ThemeConfig theme = mpayApi.createDefaultTheme();
            Resources resources = getResources();
            theme.mActionBarColor = ContextCompat.getColor(getHostActivity(), R.color.toolbar_bg);
            theme.mActionBarTextColor = ContextCompat.getColor(getHostActivity(), R.color.fg_highlight);
            theme.mButtonColor = ContextCompat.getColor(getHostActivity(), R.color.button_bg);
            theme.mActionBarHeight = resources.getDimensionPixelSize(R.dimen.toolbar_default_height);
            theme.mActionBarBackIcon = R.drawable.btn_back;
            theme.mActionBarBackIconSize = resources.getDimensionPixelSize(R.dimen.toolbar_icon);
            theme.mStatusBarColor = ContextCompat.getColor(getHostActivity(), R.color.primary_dark);
            theme.mActionBarBackIconBackground = R.color.transparent;
            mpayApi.setTheme(theme);
        }

        return mpayApi;
    }

    /**
     * The failure broadcast always goes out; the callback's onLogout runs only when a non-null
     * callback was passed to start.
     */
    protected void notifyCancelled() {
        LoginManager.getInstance().sendLoginFailureBroadcast();
        if (null != callback) {
            callback.onLogout();
        }
    }

    protected void notifyLoggedIn(final LoginUser user) {
        LoginManager.getInstance().sendLoginSuccessBroadcast(user);
        if (null != callback) {
            callback.onLoginSuccess(user);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 2 is the one loginRequestListener gives the captcha jumper. A RESULT_OK
        // result carries a User under the extra data and takes the normal result path; anything
        // else returns the screen to idle.
        if (requestCode == 2) {
            loginInProgress = false;
            if (resultCode == RESULT_OK) {
                final User loginResult = data.getParcelableExtra("data");
                onLoginResult(loginResult);
            } else {
                resetLoginState();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then reports cancellation in the same way as the
        // toolbar's navigation button.
        super.onBackPressed();
        notifyCancelled();
    }
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                                final long l) {
            // The dropdown has already written the chosen entry into the field, so the text is
            // read back from there. Focus then moves to the password, which selectAccount has
            // emptied.
            String account = mAccountAcTextView.getText().toString();
            selectAccount(account);
            mPasswordEditText.requestFocus();
        }
    };

    private final TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Any account edit turns off the quick path and clears the account error and the
            // common error, since both described the earlier text.
            loginUserValid = false;

            updateClearButtons();
            updateLoginButtonState();

            mAccountLayout.setErrorEnabled(false);
            mAccountLayout.setError("");
            mCommonErrorText.setVisibility(View.GONE);
        }
    };

    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Same handling as the account watcher, except that it clears the password error.
            loginUserValid = false;

            updateClearButtons();
            updateLoginButtonState();

            mPasswordLayout.setErrorEnabled(false);
            mPasswordLayout.setError("");
            mCommonErrorText.setVisibility(View.GONE);
        }
    };

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            updateClearButtons();
        }
    };

    private final View.OnClickListener clearAccountListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(final View v) {
            // Goes through selectAccount, so the password and selectedUser are reset along with
            // the account text.
            selectAccount("");
        }
    };

    private final View.OnClickListener clearPasswordListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(final View v) {
            mPasswordEditText.setText("");
        }
    };

    /**
     * Receives MpayApi's background authentication results; setAccount must be called before
     * backgroundAuthenticateUser, since onLoginSuccess copies that value into the new user's urs.
     */
    final class AuthCallback implements BackgroundAuthenticationCallback {
        private String account;

        public void setAccount(final String account) {
            this.account = account;
        }

        @Override
        public void onLoginFail(final String msg) {
            // Results arriving after the activity started finishing are dropped.
            if (!isFinishing()) {
                showCommonError(msg);
                loginInProgress = false;
                resetLoginState();
            }
        }

        @Override
        public void onLoginSuccess(final com.netease.mpay.app.User result) {
            if (!isFinishing()) {
                // Builds the LoginUser from the MpayApi credentials plus the account typed at
                // click time, and stores it as currentUser for onLoginResult to read back.
                final LoginUser user = new LoginUser();
                user.deviceId = result.devId;
                user.token = result.token;
                user.userId = result.uid;
                user.type = result.type;
                user.urs = account;

                currentUser = user;

                UserRequest request = new UserRequest(loginRequestListener, loginRequestListener);
                request.setLoginUser(user);
                // authenticating is true after a login click and false after a register click, so
                // this header is "true" only on the register path.
                request.addHeader("Just-Registered", String.valueOf(!authenticating));
                execute(request);
            }
        }
    }

    private final ModelCallback<User> loginRequestListener = new ModelCallback<User>() {
        @Override
        public void onErrorResponse(final VolleyError error) {
            if (!isFinishing()) {
                // A captcha error whose jumper passes ParamChecker opens the captcha screen with
                // request code 2 and leaves the login in progress until onActivityResult. An
                // unusable jumper shows a toast and resets; other errors go to ModelCallback's own
                // handling.
                if(error instanceof NieAppRequest.CaptchaError) {
                    final Jumper jumper = ParamChecker.validateOrNull(((NieAppRequest.CaptchaError) error).getJumper(), "captcha");
                    if (jumper != null) {
                        jumper.jump(getHostActivity(), null, 2, null, false);
                    } else {
                        Toast.makeText(getHostActivity(), "服务端数据错误", Toast.LENGTH_SHORT).show();
                        resetLoginState();
                    }
                } else {
                    super.onErrorResponse(error);
                }
            }
        }

        @Override
        public void onSuccess(final User response) {
            if (!isFinishing()) {
                // The flag is cleared before onLoginResult, which may set it again while the
                // delayed finish is pending.
                loginInProgress = false;
                onLoginResult(response);
            }
        }

        @Override
        public void onFailure(final String message) {
            if (!isFinishing()) {
                loginInProgress = false;
                showCommonError(message);
                resetLoginState();
            }
        }
    };

    private final ThrottledClickListener loginClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(final View v) {
            if (!loginInProgress) {
                String account = mAccountAcTextView.getText().toString();
                // Quick path: when the typed account still equals selectedUser's urs and
                // loginUserValid is true, no request is made. The button shows progress, and after
                // 600 ms the screen closes with selectedUser reported as logged in.
                if (null != selectedUser && account.equals(selectedUser.urs) &&
                        loginUserValid) {
                    loginInProgress = false;
                    mLoginButton.setProgressActive(true);
                    mLoginButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            notifyLoggedIn(selectedUser);
                        }
                    }, 600);
                } else {
                    // Account format is checked again, then password length; a five-character
                    // password, for example, stops at the password field error and nothing is
                    // sent.
                    FieldValidator fieldValidator = new FieldValidator("通行证");
                    if (!fieldValidator.validate(account)) {
                        showFieldError(mAccountLayout, fieldValidator.getErrorMessage());
                        return;
                    }

                    String password = mPasswordEditText.getText().toString();
                    if (password.length() < 6) {
                        showFieldError(mPasswordLayout, "密码不能少于6位");
                        return;
                    } else {
                        if (NetworkUtils.isOnline()) {
                            getMpayApi();
                            authCallback.setAccount(account);
                            // Only the hex-encoded MD5 digest of the password's bytes, taken in
                            // the platform default charset, is handed to MpayApi.
                            String md5 = CryptoUtils.toHex(CryptoUtils.md5(password.getBytes()));
                            final InputMethodManager inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (null != inputMethodManager) {
                                if (mAccountAcTextView.isFocused()) {
                                    inputMethodManager.hideSoftInputFromWindow(mAccountAcTextView.getWindowToken(), 0);
                                }
                                if (mPasswordEditText.isFocused()) {
                                    inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                                }
                            }
                            // Marks this as a login rather than a registration for the
                            // Just-Registered header, then starts the request, the loading
                            // animation and the in-progress flag.
                            authenticating = true;
                            getMpayApi().backgroundAuthenticateUser(account, md5);
                            mLoginButton.startLoading();
                            loginInProgress = true;
                        } else {
                            showDefaultError();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        callback = pendingCallback;
        pendingCallback = null;

        setupToolbar(mToolbar, getString(R.string.login_netease));
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
                notifyCancelled();
            }
        });

        // Pins each icon frame to the bottom of its field with a bottom margin equal to that
        // field's bottom padding, so the icons sit just above the padding.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, mPasswordEditText.getPaddingBottom());
        layoutParams.gravity = Gravity.BOTTOM;
        mPasswordIcons.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, mAccountAcTextView.getPaddingBottom());
        layoutParams1.gravity = Gravity.BOTTOM;
        mAccountIcons.setLayoutParams(layoutParams1);

        // Prefills the account with LoginManager's current user, or empties it when there is none;
        // in both cases selectAccount clears the password.
        LoginUser lastUser = LoginManager.getInstance().getCurrentUser();
        if (null != lastUser) {
            selectAccount(lastUser.urs);
        } else {
            selectAccount("");
        }

        final ArrayList<String> userIds = LoginManager.getInstance().getSavedUserIds();
        AutoCompleteHelper.setupAutoComplete(onSelectionChanged(), mAccountAcTextView,
                R.layout.item_login_autocomplete_dropdown, R.id.urs,
                userIds.toArray(new String[userIds.size()]), null);

        mAccountAcTextView.setOnItemClickListener(itemClickListener);
        mAccountClearButton.setOnClickListener(clearAccountListener);
        mAccountAcTextView.addTextChangedListener(accountTextWatcher);

        mPasswordClearButton.setOnClickListener(clearPasswordListener);
        mPasswordEditText.addTextChangedListener(passwordTextWatcher);

        mLoginButton.setOnClickListener(loginClickListener);

        mAccountAcTextView.setOnFocusChangeListener(focusChangeListener);
        mPasswordEditText.setOnFocusChangeListener(focusChangeListener);

        mRegisterButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Ignored while a login runs; clearing authenticating makes the UserRequest after
                // a registration send Just-Registered as true.
                if (!loginInProgress) {
                    authenticating = false;
                    getMpayApi().ursRegister(1);
                }
            }
        });

        mForgetButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The background color goes to the page as a hex string; an opaque 0xFF112233
                // becomes ff112233, with the alpha digits first.
                final int forgetPasswordWebPageBgColor = ContextCompat.getColor(getHostActivity(), R.color.forget_password_webview_bg);

                WebActivity.start(getHostActivity(), "找回密码", "", true, "https://accounts.example/reg/reg_mob2_retake_pw.jsp", Integer.toHexString(forgetPasswordWebPageBgColor));
            }
        });

        // Replaces the shared focusChangeListener set on the account field above, so losing focus
        // both updates the clear icons and shows the FieldValidator error for a badly formed
        // account.
        mAccountAcTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButtons();
                if(!hasFocus) {
                    FieldValidator validator = new FieldValidator("通行证");
                    if(!validator.validate(mAccountAcTextView.getText().toString())) {
                        showFieldError(mAccountLayout, validator.getErrorMessage());
                    }
                }
            }
        });

        // Restoring runs after selectAccount, so saved text overrides the prefill, and the
        // watchers fired by setText clear loginUserValid and any shown error.
        if (null != savedInstanceState) {
            String text = savedInstanceState.getString("account");
            mAccountAcTextView.setText(text == null ? "" : text);

            text = savedInstanceState.getString("password");
            mPasswordEditText.setText(text == null ? "" : text);

            currentUser = savedInstanceState.getParcelable("login_user");
        }

        // Create the mpay client a little after the screen is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getMpayApi checks isFinishing, so nothing is created if the screen closed within
                // the 700 ms.
                getMpayApi();
            }
        }, 700);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores both fields' text and currentUser under the keys onCreate reads back.
        outState.putString("account", mAccountAcTextView.getText().toString());
        outState.putString("password", mPasswordEditText.getText().toString());
        outState.putParcelable("login_user", currentUser);
    }
}
