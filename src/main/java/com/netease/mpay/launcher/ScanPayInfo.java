package com.netease.mpay.launcher;

import android.os.Bundle;

import java.io.Serializable;

/**
 * What the server tells of a scanned login/pay code: the page to open (verify the account, or
 * pick an account and pay), the account the code was made for, the login it asks for and the
 * order data handed to the cashier; the code's game and URL, which the confirmation goes to.
 */
public class ScanPayInfo implements Serializable {

    public static final String EXTRA = "scan_pay_info";

    public enum DetailType {
        VERIFY, ACCOUNT
    }

    /** The account the code was made for: login type, account key (URS) and user id. */
    public static class Account implements Serializable {
        public int kind;
        public String extra;
        public String value;
    }

    /** The login the code asks for when no stored account matches: login type and account hint. */
    public static class LoginInfo implements Serializable {
        public int type;
        public String account;
    }

    /** The game and the code's URL on the server. */
    public String gameId;
    public String url;
    public DetailType type;
    public Account info;
    public LoginInfo loginInfo;
    public String payData;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA, this);
        return bundle;
    }
}
