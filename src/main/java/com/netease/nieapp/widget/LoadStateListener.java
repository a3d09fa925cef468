/*
 * Callback pair reporting when a load starts and when it finishes.
 */
package com.netease.nieapp.widget;

public interface LoadStateListener {

    public void onLoadStarted();
    public void onLoadFinished();
}
