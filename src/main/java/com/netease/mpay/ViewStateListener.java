/*
 * Interface for two notifications about a view, one when it is shown and one when it is hidden.
 */
package com.netease.mpay;

public interface ViewStateListener {

    void onShown();

    void onHidden();

}
