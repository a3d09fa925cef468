package com.netease.mpay.app;

/**
 * Which login ways the game's cached config opens beside the account login: the login screens
 * show the Weibo button when isLocked and the mobile button when isDisabled gives true.
 */
class AccountFlags {

    static boolean isLocked(AccountStore.AccountSettings settings) {
        return settings.loginWeiboEnabled;
    }

    static boolean isDisabled(AccountStore.AccountSettings settings) {
        return settings.loginMobileEnabled;
    }

    static boolean isLockedOrDisabled(AccountStore.AccountSettings settings) {
        return isLocked(settings) || isDisabled(settings);
    }
}
