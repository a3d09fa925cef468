package com.netease.nieapp.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nieapp.OQ00Q.AccountValidator;
import com.netease.nieapp.OQ00Q.DigestEncoder;
import com.netease.nieapp.OQ00Q.LoginChecker;
import com.netease.nieapp.widget.SafeClickListener;

class LoginActivity$6 extends SafeClickListener {
    final /* synthetic */ LoginActivity activity;

    LoginActivity$6(LoginActivity this$0) {
        this.activity = this$0;
    }

    @Override
    protected void onSafeClick(View v) {
        // Guard against a second submit while a login request is running; the flag is set only
        // after the request is issued.
        if (!this.activity.loggingIn) {
            AccountValidator accountValidator;
            String account = this.activity.mAccountAcTextView.getText().toString();
            // Credentials are checked here unless a saved account matches the typed name and auto
            // login is on.
            if (this.activity.savedAccount == null || !account.equals(this.activity.savedAccount.username) || !this.activity.autoLogin) {
                accountValidator = new AccountValidator("\u901a\u884c\u8bc1");
                if (accountValidator.validate(account)) {
                    String password = this.activity.mPasswordEditText.getText().toString();
                    // Passwords shorter than 6 characters, including an empty one, are rejected
                    // before any network check.
                    if (password.length() < 6) {
                        this.activity.showFieldError(this.activity.mPasswordLayout, "\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d");
                    } else if (LoginChecker.isNetworkAvailable()) {
                        // The username is stored before authentication, so it is kept even if the
                        // login later fails.
                        this.activity.accountStore.saveUsername(account);
                        // Only the hex digest of the password is passed to the account service.
                        String encryptedPassword = DigestEncoder.encodeHex(DigestEncoder.digest(password.getBytes()));
                        InputMethodManager imm = (InputMethodManager) this.activity.getContext().getSystemService("input_method");
                        if (imm != null) {
                            // Hide the keyboard from whichever field has focus; a null input
                            // manager skips this step.
                            if (this.activity.mAccountAcTextView.isFocused()) {
                                imm.hideSoftInputFromWindow(this.activity.mAccountAcTextView.getWindowToken(), 0);
                            }
                            if (this.activity.mPasswordEditText.isFocused()) {
                                imm.hideSoftInputFromWindow(this.activity.mPasswordEditText.getWindowToken(), 0);
                            }
                        }
                        // Set before the request; the register button clears it, so it tells which
                        // request was issued last.
                        this.activity.authenticating = true;
                        this.activity.getAccountService().backgroundAuthenticateUser(account, encryptedPassword);
                        this.activity.mLoginButton.reset();
                        this.activity.loggingIn = true;
                    } else {
                        this.activity.showNoNetwork();
                    }
                } else {
                    this.activity.showFieldError(this.activity.mAccountLayout, accountValidator.getErrorMessage());
                }
            } else {
                // Remembered account with auto login: continue after a short delay
                this.activity.loggingIn = false;
                this.activity.mLoginButton.setLoading(true);
                // quickLogin runs on the UI thread after 600 ms, while the button shows its
                // loading state.
                this.activity.mLoginButton.postDelayed(new Runnable() {
                    public void run() {
                        LoginActivity$6.this.activity.quickLogin();
                    }
                }, 600L);
            }
        }
    }
}
