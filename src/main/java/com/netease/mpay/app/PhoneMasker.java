package com.netease.mpay.app;

/**
 * Phone numbers and account names as the login screens show and check them.
 */
class PhoneMasker {

    /**
     * "13812345678" becomes "138****5678"; a number too short to hide a middle part is kept.
     */
    static String mask(String mobile) {
        if (mobile == null || mobile.length() < 8) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * An account is a mail address ("name@host"), with no space.
     */
    static boolean isValidAccount(String account) {
        return account != null && account.matches("[^@\\s]+@[^@\\s]+");
    }
}
