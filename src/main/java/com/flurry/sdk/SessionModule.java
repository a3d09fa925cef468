/*
 * Lifecycle callbacks that SessionModuleManager calls on every module it created.
 */
package com.flurry.sdk;

import android.content.Context;

public interface SessionModule {
    void onFinalize();

    void onInit(Context context);

    void onStart(Context context);

    void onStop(Context context);
}
