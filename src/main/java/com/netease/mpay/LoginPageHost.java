package com.netease.mpay;

/**
 * The host of a login page (the email, security, mobile and account-status pages): each page's
 * callback extends it, and the host opens the page that a {@link LoginPage} names.
 */
public interface LoginPageHost {
    void onCancel();

    void onTitleChanged(String title);

    enum LoginPage {
        PASSWORD, SMS, BIND_EMAIL, VERIFY_EMAIL, SET_SECURITY, BIND_MOBILE, QUICK, ACCOUNT,
        PASSWORD_LOGIN, SMS_LOGIN, PASSWORD_REGISTER, SMS_REGISTER, UNLOCK, FREEZE, CHANGE_MOBILE,
        SECURITY_CENTER
    }
}
