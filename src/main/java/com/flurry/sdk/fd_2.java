package com.flurry.sdk;

import android.content.Context;

/**
 * The SDK's core module, the first that hu registers: it has the device ids read (ConfigManager)
 * while the SDK runs.
 */
public class fd_2 implements Module {
    @Override
    public void start(Context context) {
        ConfigManager.getInstance().load();
    }

    @Override
    public void stop() {
        ConfigManager.destroy();
    }
}
