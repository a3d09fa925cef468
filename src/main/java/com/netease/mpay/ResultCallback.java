/*
 * A callback interface whose single method receives an integer result.
 */
package com.netease.mpay;

public interface ResultCallback {
    public void onResult(int result);
}
