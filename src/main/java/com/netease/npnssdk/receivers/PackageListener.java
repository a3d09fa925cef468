/*
 * Callback for package changes, given an add flag and a package name.
 */
package com.netease.npnssdk.receivers;

public interface PackageListener {
    void onPackageChanged(boolean add, String packageName);
}
