/*
 * Handles the login button click, but only when no login is already running. It either checks a
 * newly typed account and password and starts a background authentication, or, if the remembered
 * user is still selected and valid, closes the screen and reports that user as logged in after a
 * delay. All the state it reads and sets, such as loginInProgress and authenticating, lives on the
 * enclosing LoginActivity passed to the constructor.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nieapp.util.FieldValidator;
import com.netease.nieapp.util.CryptoUtils;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.widget.SafeClickListener;

class LoginActivity$6 extends SafeClickListener {
    final /* synthetic */ LoginActivity activity;

    LoginActivity$6(LoginActivity this$0) {
        this.activity = this$0;
    }

    @Override
    protected void onSafeClick(View v) {
        // This guard makes repeat clicks do nothing while a request is pending; loginInProgress
        // becomes true only after the authentication call has been issued.
        if (!this.activity.loginInProgress) {
            FieldValidator fieldValidator;
            String account = this.activity.mAccountAcTextView.getText().toString();
            // The account must be checked again if no user is selected, the typed text differs
            // from that user's urs, or the selection is marked invalid; the shortcut branch runs
            // only when all three checks pass.
            if (this.activity.selectedUser == null || !account.equals(this.activity.selectedUser.urs) || !this.activity.loginUserValid) {
                fieldValidator = new FieldValidator("\u901a\u884c\u8bc1");
                if (fieldValidator.validate(account)) {
                    String password = this.activity.mPasswordEditText.getText().toString();
                    // Passwords shorter than six characters, including an empty field, never reach
                    // the network.
                    if (password.length() < 6) {
                        this.activity.showFieldError(this.activity.mPasswordLayout, "\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d");
                    } else if (NetworkUtils.isOnline()) {
                        this.activity.authCallback.setAccount(account);
                        // The server receives the hex form of CryptoUtils.digest over the
                        // password's default-charset bytes.
                        String encryptedPassword = CryptoUtils.toHex(CryptoUtils.digest(password.getBytes()));
                        InputMethodManager imm = (InputMethodManager) this.activity.getHostActivity().getSystemService("input_method");
                        if (imm != null) {
                            if (this.activity.mAccountAcTextView.isFocused()) {
                                imm.hideSoftInputFromWindow(this.activity.mAccountAcTextView.getWindowToken(), 0);
                            }
                            if (this.activity.mPasswordEditText.isFocused()) {
                                imm.hideSoftInputFromWindow(this.activity.mPasswordEditText.getWindowToken(), 0);
                            }
                        }
                        this.activity.authenticating = true;
                        this.activity.getMpayApi().backgroundAuthenticateUser(account, encryptedPassword);
                        this.activity.mLoginButton.startLoading();
                        this.activity.loginInProgress = true;
                    } else {
                        this.activity.showDefaultError();
                    }
                } else {
                    this.activity.showFieldError(this.activity.mAccountLayout, fieldValidator.getErrorMessage());
                }
            } else {
                // Remembered account with auto login: continue after a short delay
                this.activity.loginInProgress = false;
                this.activity.mLoginButton.setProgressActive(true);
                this.activity.mLoginButton.postDelayed(new Runnable() {
                    public void run() {
                        LoginActivity$6.this.activity.finish();
                        LoginActivity$6.this.activity.notifyLoggedIn(LoginActivity$6.this.activity.selectedUser);
                    }
                }, 600L);
            }
        }
    }
}
