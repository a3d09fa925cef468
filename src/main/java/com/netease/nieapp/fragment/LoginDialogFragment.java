/*
 * Shows a title-less login dialog that checks an account and password locally, then passes the
 * account and a hex digest of the password to a LoginController. When the controller reports
 * success, a Volley request fetches the user's profile. Its listener either hands the root view to
 * a LoginProfileFragment or saves the user and tokens in AppCache, then notifies a LoginListener
 * and dismisses. onCreateView binds the views and prefills the account behind the stored refresh
 * token. It also wires watchers that keep the clear buttons, error texts and login button state in
 * step with the input. Cancelling or the toolbar's navigation action broadcasts a failure and
 * calls onLogout.
 */
package com.netease.nieapp.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.storage.AppCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.mpay.LoginController;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.UserProfile;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.ModelResult;
import com.netease.nieapp.util.UrsChecker;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AutoCompleteHelper;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;

public class LoginDialogFragment extends DialogFragment {
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.account) AutoCompleteTextView mAccountAcTextView;
    @Bind(R.id.account_clear) ImageView mAccountClearButton;
    @Bind(R.id.account_icons) FrameLayout mAccountIcons;
    @Bind(R.id.account_error_text) TextView mAccountErrorText;
    @Bind(R.id.password) EditText mPasswordEditText;
    @Bind(R.id.password_clear) ImageView mPasswordClearButton;
    @Bind(R.id.password_icons) FrameLayout mPasswordIcons;
    @Bind(R.id.password_error_text) TextView mPasswordErrorText;
    @Bind(R.id.common_error_text) TextView mCommonErrorText;
    @Bind(R.id.login) NieCircularProgressButton mLoginButton;
    @Bind(R.id.register) TextView mRegisterButton;
    @Bind(R.id.forget) TextView mForgetButton;

    /**
     * loginSuccessListener removes this view's children and adds the profile fragment into it by
     * its id.
     */
    protected ViewGroup rootView;     // holding profileFragment

    protected AppCache accountStore;
    protected Context themedContext;

    /**
     * Set by fillAccount to the stored user for the filled account, or null. loginClickListener
     * compares the typed account with its urs.
     */
    protected LoginUser savedUser;
    /**
     * Only fillAccount sets this to true, and only for a saved user with a credential. Every later
     * text change in either field sets it back to false.
     */
    protected boolean usePresetPassword;

    /**
     * Stays null until getMpayLogin first runs while the fragment is attached. It is created
     * together with mpayCallback.
     */
    protected LoginController mpayLogin;
    protected MpayCallback mpayCallback;
    /**
     * Built in MpayCallback.onSuccess before the profile request is queued, then completed and
     * saved or handed on by loginSuccessListener.
     */
    protected LoginUser pendingUser;

    protected LoginProfileFragment profileFragment;

    /**
     * Read from the arguments in onCreate, and false when the key is absent.
     */
    protected boolean cancelable;   // default not cancelable

    /**
     * cancelable goes into the arguments bundle, where onCreate reads it back. The listener is
     * assigned directly through setListener, which swaps null for a no-op listener.
     */
    public static LoginDialogFragment newInstance(boolean cancelable, @Nullable LoginListener listener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(text.codec.StringDecoder.decode(""), cancelable);

        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Uses the same key newInstance wrote. setCancelable decides whether back or outside
        // touches cancel the dialog, and onCancel turns a cancel into notifyLogout.
        cancelable = bundle.getBoolean(text.codec.StringDecoder.decode(""), false);
        setCancelable(cancelable);

        // Called in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens after this.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Transparent);
    }

    /**
     * Need the theme to show view in dialog as the theme in activity with Theme_Transparent.
     * @return theme context
     */
    protected Context getThemedContext() {
        // The wrapper is built once and reused, so the inflater here and the auto-complete
        // dropdown share one AppTheme context.
        if (themedContext == null) {
            themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        }

        return themedContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // cloneInContext makes the inflated widgets resolve attributes from AppTheme rather than
        // the dialog's transparent theme. attachToRoot is false because the dialog attaches the
        // returned view itself.
        rootView = (ViewGroup) inflater.cloneInContext(getThemedContext())
            .inflate(R.layout.dialog_login, container, false);
        // A fixed id lets loginSuccessListener place the profile fragment into this view with
        // rootView.getId().
        rootView.setId(R.id.root);

        ButterKnife.bind(this, rootView);

        accountStore = AppCache.getInstance();

        mToolbar.setTitle(R.string.login_netease);
        // Leaving through the toolbar counts as giving up: it dismisses and broadcasts failure,
        // just as onCancel does.
        mToolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                dismiss();
                notifyLogout();
            }
        });

        // layout change
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the password icon row off the bottom of its FrameLayout by the password field's
        // own bottom padding. The account icons below get the same treatment from the account
        // field.
        params.setMargins(0, 0, 0, mPasswordEditText.getPaddingBottom());
        params.gravity = Gravity.BOTTOM;
        mPasswordIcons.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, 0, mAccountAcTextView.getPaddingBottom());
        params2.gravity = Gravity.BOTTOM;
        mAccountIcons.setLayoutParams(params2);
        // end of layout

        // fill with saved account
        String token = accountStore.getRefreshToken();
        // Prefill path: the stored refresh token leads to a saved user, whose urs fills the field.
        // With no token or no matching user, an empty string is filled, which still runs
        // fillAccount's reset of the password and flags.
        if (token != null) {
            LoginUser user = accountStore.findUserByToken(token);
            if (user != null) {
                fillAccount(user.urs);
            } else {
                fillAccount("");
            }
        } else {
            fillAccount("");
        }

        // account auto-complete
        ArrayList<String> uidList = accountStore.getUidList();
        // The dropdown offers every uid in AppCache. The sized toArray copies the list into a
        // String array of the same length.
        AutoCompleteHelper.setupAutoComplete(getThemedContext(),
            mAccountAcTextView,
            R.layout.item_login_autocomplete_dropdown,
            R.id.urs,
            uidList.toArray(new String[uidList.size()]),
            null);
        mAccountAcTextView.setOnItemClickListener(accountItemClickListener);

        mAccountClearButton.setOnClickListener(accountClearListener);
        mAccountAcTextView.addTextChangedListener(accountTextWatcher);

        mPasswordClearButton.setOnClickListener(passwordClearListener);
        mPasswordEditText.addTextChangedListener(passwordTextWatcher);

        // The login button starts with whatever state it has in the layout. The field watchers
        // call updateLoginButton as the text changes, including the changes made by the
        // fillAccount call above.
        mLoginButton.setOnClickListener(loginClickListener);

        mAccountAcTextView.setOnFocusChangeListener(focusChangeListener);
        mPasswordEditText.setOnFocusChangeListener(focusChangeListener);

        mRegisterButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                getMpayLogin().loginActionBar(1);
            }
        });

        mForgetButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The background colour is passed as hex text without a leading hash. For example,
                // an opaque 0xFFF0F0F0 becomes "fff0f0f0", while colours with a small alpha lose
                // leading zeros.
                int ars_forget_bg = getResources().getColor(R.color.forget_password_webview_bg);
                WebActivity.start(getActivity(), text.codec.StringDecoder.decode(""), "", true, text.codec.StringDecoder.decode(""), Integer.toHexString(ars_forget_bg));
            }
        });

        // A view holds one focus listener, so this replaces focusChangeListener on the account
        // field. On losing focus it runs UrsChecker and shows the checker's message under the
        // account.
        mAccountAcTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UrsChecker checker = new UrsChecker(text.codec.StringDecoder.decode(""));
                    if (!checker.validate(mAccountAcTextView.getText().toString())) {
                        showError(mAccountErrorText, checker.getErrorMessage());
                    }
                }
            }
        });

        // Animates a float property of the root view from 0 to 1 over 300 ms.
        ObjectAnimator.ofFloat(rootView, text.codec.StringDecoder.decode(""), 0.0f, 1.0f)
            .setDuration(300)
            .start();

        // create the mpay SDK wrapper in advance
        Handler parent = new Handler();
        // The Handler posts to the current thread's looper, here the main thread. After 700 ms
        // getMpayLogin runs, and its isAdded check skips creation if the fragment has been
        // detached by then.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMpayLogin();
            }
        }, 700);

        return rootView;
    }

    /**
     * Get warp of mpay sdk.
     * @return warpped mpay object
     */
    private LoginController getMpayLogin() {
        // Returns the existing controller. When none exists and the fragment isn't attached, it
        // returns null, because getActivity would have nothing to give.
        if (mpayLogin == null && isAdded()) {
            mpayLogin = new LoginController(
                getActivity(), text.codec.StringDecoder.decode(""), text.codec.StringDecoder.decode(""), null);
            // mpayCallback exists only from this point, so callers that use it need a getMpayLogin
            // call to have run first.
            mpayCallback = new MpayCallback();
            mpayLogin.setCallback(mpayCallback);
        }
        return mpayLogin;
    }

    /**
     * Fill the input with saved account.
     * @param account savd account info
     */
    protected void fillAccount(String account) {
        // setText fires accountTextWatcher, and clearing the password fires passwordTextWatcher.
        // Both reset usePresetPassword, which is why the flag is assigned only after those calls.
        mAccountAcTextView.setText(account);

        LoginUser user = null;
        if (account != null) {
            user = accountStore.findUserByName(account);
        }
        // A saved user with a stored credential enables the preset shortcut in loginClickListener.
        // In either branch the password field is left empty.
        if (user != null && user.credential != null) {
            mPasswordEditText.setText("");
            usePresetPassword = true;

            mPasswordEditText.requestFocus();
        } else {
            mPasswordEditText.setText("");
            usePresetPassword = false;
        }

        savedUser = user;
        // Focus ends on the account field in both branches, after the password focus requested
        // above. updateClearButtons then reads that final focus.
        mAccountAcTextView.requestFocus();

        updateClearButtons();
    }

    protected void updateClearButtons() {
        // A clear button shows only on the focused field when it has text. Otherwise it is
        // INVISIBLE, which keeps its space in the layout.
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
     * Starts as a no-op, so notifyLogin and notifyLogout can call it without a null check.
     */
    @NonNull protected LoginListener listener = new LoginListener() {
        @Override
        public void onLogin(LoginUser loginUser) {}

        @Override
        public void onLogout() {}
    };

    public void setListener(@Nullable LoginListener loginListener) {
        if (loginListener != null) {
            listener = loginListener;
        } else {
            listener = createEmptyListener();
        }
    }

    private LoginListener createEmptyListener() {
        return new LoginListener() {
            @Override
            public void onLogin(LoginUser loginUser) { }

            @Override
            public void onLogout() { }
        };
    }

    private void updateLoginButton() {
        // Enabled only when both fields hold text and the account passes UrsChecker. For example,
        // an empty password disables the button whatever the account is.
        UrsChecker checker = new UrsChecker(text.codec.StringDecoder.decode(""));
        if (mAccountAcTextView.getText().length() == 0 || mPasswordEditText.getText().length() == 0 ||
            !checker.validate(mAccountAcTextView.getText().toString())) {
            mLoginButton.setEnabled(false);
        } else {
            mLoginButton.setEnabled(true);
        }
    }

    protected void resetLoginButton() {
        // Leaves the progress mode and sets progress to 0, then recomputes the enabled state from
        // the current fields.
        mLoginButton.setIndeterminateProgressMode(false);
        mLoginButton.setProgress(0);

        updateLoginButton();
    }

    /**
     * Shows one error text at a time: all three are hidden, then tv is made visible. The login
     * button is reset so the user can try again.
     */
    protected void showError(@NonNull final TextView tv, @NonNull final String msg) {
        tv.setText(msg);

        resetLoginButton();

        mPasswordErrorText.setVisibility(View.GONE);
        mAccountErrorText.setVisibility(View.GONE);
        mCommonErrorText.setVisibility(View.GONE);

        tv.setVisibility(View.VISIBLE);
    }

    protected void notifyLogin(LoginUser loginUser) {
        // The broadcast goes out before the listener is called, and notifyLogout below keeps the
        // same order.
        LoginManager.getInstance().sendLoginSuccessBroadcast(loginUser);

        listener.onLogin(loginUser);
    }

    protected void notifyLogout() {
        LoginManager.getInstance().sendLoginFailureBroadcast();

        listener.onLogout();
    }

    protected boolean isActivityAlive() {
        // Controller and Volley callbacks arrive later. This check keeps them from touching views
        // or getActivity after detach or while the activity finishes.
        return isAdded() && !getActivity().isFinishing();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Fires only when the dialog is cancelled, not on an explicit dismiss(), so a successful
        // login doesn't also report a logout.
        notifyLogout();
    }

    /**
     * Turns the controller's result into a pending LoginUser. username must be set through
     * setUsername before postEvent, or the user's urs is left null.
     */
    protected class MpayCallback implements com.netease.mpay.LoginCallback {

        private String username;

        public void setUsername(String username){
            this.username = username;
        }

        @Override
        public void onSuccess(com.netease.mpay.LoginResult lr) {
            if (isActivityAlive()) {
                // cache user
                LoginUser user = new LoginUser();

                // Maps the controller's result onto LoginUser: devId becomes the credential and
                // uid becomes the refresh token. AppCache's token lookups and fillAccount's
                // credential check later read these fields.
                user.token = lr.token;
                user.credential = lr.devId;
                user.refreshToken = lr.uid;
                user.extra = lr.extra;

                // The value 1 equals LoginType.URS.
                user.type = 1;
                user.urs = username;

                pendingUser = user;

                // Method 0 is Volley's GET with no body. setLoginUser attaches pendingUser to the
                // request before it is queued.
                NieAppRequest request = new NieAppRequest<UserProfile>(
                    0,
                    ApiUrls.Endpoints.getShortcutUserInfoUrl(),
                    null,
                    UserProfile.class,
                    loginSuccessListener,
                    loginErrorListener)
                    .setLoginUser(pendingUser);

                RequestManager.getInstance().addToQueue(request);
            }
        }

        @Override
        public void onError(String s) {
            if (isActivityAlive()) {
                // showError already resets the login button. The reset after it only recomputes
                // the same state.
                showError(mCommonErrorText, s);
                resetLoginButton();
            }
        }
    }

    protected Response.Listener<UserProfile> loginSuccessListener = new Response.Listener<UserProfile>() {
        @Override
        public void onResponse(UserProfile userProfile) {
            if (isActivityAlive()) {
                ModelResult<UserProfile> result = new ModelResult<UserProfile>(userProfile);
                // A profile that ModelResult rejects shows its error message and leaves
                // pendingUser unsaved.
                if (!result.isValid()) {
                    showError(mCommonErrorText, result.getErrorMessage());
                } else {
                    UserProfile profile = result.getResult();

                    pendingUser.userId = profile.id;

                    // Nickname and avatar overwrite the pending user only when the profile gives a
                    // non-empty value.
                    if (profile.nickname != null && !profile.nickname.equals("")) {
                        pendingUser.nickname = profile.nickname;
                    }

                    if (profile.avatar != null && !profile.avatar.equals("")) {
                        pendingUser.avatar = profile.avatar;
                    }

                    // When inform is set, the login form is cleared and LoginProfileFragment takes
                    // over the root with pendingUser and the listener. No AppCache writes happen
                    // on this path here.
                    if (profile.inform) {
                        rootView.removeAllViews();

                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        profileFragment = LoginProfileFragment.newInstance(pendingUser, listener);
                        transaction.add(rootView.getId(), profileFragment);
                        transaction.commit();
                    } else {
                        // Saves the user and both tokens before marking the session logged in.
                        accountStore.saveUser(pendingUser);
                        accountStore.setToken(pendingUser.token);
                        accountStore.setRefreshToken(pendingUser.refreshToken);
                        accountStore.setLoggedIn(true);

                        // prepare to dismiss
                        mLoginButton.setIndeterminateProgressMode(false);
                        mLoginButton.setProgress(100);
                        mLoginButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyLogin(pendingUser);
                                dismiss();
                            }
                        }, 600);
                    }
                }
            }
        }
    };

    protected Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (isActivityAlive()) {
                showError(mCommonErrorText, new ErrorToaster(getActivity()).getErrorMessage(volleyError));

                resetLoginButton();
            }
        }
    };

    protected AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The AutoCompleteTextView has already put the chosen item's text into the field, so
            // reading the field gives the picked account.
            String text = mAccountAcTextView.getText().toString();
            fillAccount(text);

            mPasswordEditText.requestFocus();
        }
    };

    protected TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit invalidates the preset shortcut. Clearing errors here means a message stays
            // only until the field it concerns, or the common one, changes.
            usePresetPassword = false;
            updateClearButtons();
            updateLoginButton();

            mAccountErrorText.setVisibility(View.GONE);
            mCommonErrorText.setVisibility(View.GONE);
        }
    };

    protected TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Same reset as for the account field, but it hides the password error instead of the
            // account error.
            usePresetPassword = false;
            updateClearButtons();
            updateLoginButton();

            mPasswordErrorText.setVisibility(View.GONE);
            mCommonErrorText.setVisibility(View.GONE);
        }
    };

    protected View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs for the password field only, because the account field's focus listener is
            // replaced during onCreateView.
            updateClearButtons();
        }
    };

    protected View.OnClickListener accountClearListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            fillAccount("");
        }
    };

    protected View.OnClickListener passwordClearListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Setting the text fires passwordTextWatcher, which hides the clear button and
            // disables login.
            mPasswordEditText.setText("");
        }
    };

    DebouncedClickListener loginClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            String account = mAccountAcTextView.getText().toString();
            // Shortcut: if the typed account equals the saved user's urs and the preset flag is
            // still set, it logs in as savedUser with no request.
            if (savedUser != null && account.equals(savedUser.urs) && usePresetPassword) {
                // prepare to dismiss
                mLoginButton.setIndeterminateProgressMode(false);
                mLoginButton.setProgress(100);
                mLoginButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyLogin(savedUser);
                        dismiss();
                    }
                }, 600);
            } else {
                // Checks run in order, account then password length. For example, a valid account
                // with a 5-character password shows the password error and sends nothing.
                UrsChecker checker = new UrsChecker(text.codec.StringDecoder.decode(""));
                if (!checker.validate(account)) {
                    showError(mAccountErrorText, checker.getErrorMessage());
                } else {
                    mpayCallback.setUsername(account);

                    String input = mPasswordEditText.getText().toString();
                    if (input.length() < 6) {
                        showError(mPasswordErrorText, text.codec.StringDecoder.decode(""));
                    } else {
                        // Only the hex of CryptoUtils.digest over the password's bytes, in the
                        // platform default charset, is passed to the controller.
                        String hex = CryptoUtils.toHex(CryptoUtils.digest(input.getBytes()));

                        InputMethodManager im = (InputMethodManager)
                            getActivity().getSystemService(text.codec.StringDecoder.decode(""));
                        if (im != null) {
                            // Hides the keyboard from whichever field currently holds focus before
                            // the request starts.
                            if (mAccountAcTextView.isFocused()) {
                                im.hideSoftInputFromWindow(mAccountAcTextView.getWindowToken(), 0);
                            }

                            if (mPasswordEditText.isFocused()) {
                                im.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                            }
                        }

                        LoginController login = getMpayLogin();
                        login.postEvent(account, hex);

                        // Indeterminate progress marks the request as running. The success path or
                        // resetLoginButton later takes the button out of this mode.
                        mLoginButton.setIndeterminateProgressMode(true);
                        mLoginButton.setProgress(1);
                        mLoginButton.setBackgroundCompat(getResources().getDrawable(R.drawable.bg_transparent));
                    }
                }
            }
        }
    };

    /**
     * URS is the value MpayCallback stores in LoginUser.type.
     */
    public static final class LoginType {
        public static final int URS = 1;
    }

    protected static final class Defaults {
        public static final String EMPTY_TEXT = "";
    }

    /**
     * Called by notifyLogin and notifyLogout after each matching broadcast. It is also passed on
     * to LoginProfileFragment.
     */
    public interface LoginListener {
        public void onLogout();

        public void onLogin(LoginUser loginUser);
    }
}
