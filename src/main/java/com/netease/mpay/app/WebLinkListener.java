/*
 * Cancel and message events plus link kinds. MobileLoginFlow.openWebLink opens five kinds and
 * ignores the other three.
 */
package com.netease.mpay.app;

public interface WebLinkListener {
    public static enum WebLinkType {
        SERVICE_RULE,
        PRIVACY_RULE,
        SECURITY_CENTER,
        SECURITY_CENTER_IN_SESSION,
        CHANGE_ACCOUNT,
        CHANGE_ACCOUNT_IN_SESSION,
        ACCOUNT_UN_FREEZE,
        ACCOUNT_UN_LOCK;
    }

    void onCancel();

    void onOpen(String message);
}
