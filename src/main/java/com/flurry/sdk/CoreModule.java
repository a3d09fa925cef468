package com.flurry.sdk;

import android.content.Context;

/**
 * The SDK's core module, the first that ModuleRegistrar registers: it has the device ids read (ConfigManager)
 * while the SDK runs.
 */
public class CoreModule implements Module {
    @Override
    public void start(Context context) {
        ConfigManager.getInstance().load();
    }

    @Override
    public void stop() {
        ConfigManager.destroy();
    }
}
