package com.unionpay.mobile.android.plugin;

/** What the plug-in hands back to the app that opened it. */
public final class PluginSettings {

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_CANCEL = "cancel";

    /** success, fail or cancel; a payment left before it ends is cancelled. */
    public String status = STATUS_CANCEL;
    /** The server's result text, if any. */
    public String result = "";
}
