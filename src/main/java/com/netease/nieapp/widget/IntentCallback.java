package com.netease.nieapp.widget;

import android.content.Intent;

/**
 * Starts an intent on behalf of a helper that has no screen of its own; a null request code
 * starts it without waiting for a result.
 */
public interface IntentCallback {
    void startIntent(Intent intent, Integer requestCode);
}
