/*
 * Holds a BundleFlagState and a keepSigned flag that starts false.
 */
package com.netease.mkeylibcore.core;

public final class SessionHolder {
    public boolean keepSigned = false;
    public BundleFlagState state;

    public SessionHolder() {
    }
}
