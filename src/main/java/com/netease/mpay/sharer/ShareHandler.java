/*
 * Contract each sharer implements: share content to a target, returning success.
 */
package com.netease.mpay.sharer;

public abstract class ShareHandler {
    public abstract boolean share(ShareContent content, int target);
}
