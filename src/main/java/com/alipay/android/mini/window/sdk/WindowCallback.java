package com.alipay.android.mini.window.sdk;

/** What a window would tell the one that opened it; BaseWindowAction holds one, nothing in the tree sets it. */
public interface WindowCallback {
}
