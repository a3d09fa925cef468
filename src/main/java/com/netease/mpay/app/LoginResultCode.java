/*
 * Holds numeric login result codes; the only one defined marks mobile as not supported.
 */
package com.netease.mpay.app;

public class LoginResultCode {
    public static final int LOGIN_RESULT_MOBILE_NOT_SUPPORT = 1001;
}
