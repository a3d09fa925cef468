/*
 * Registers the SDK's modules with ModuleManager once per process. The core module goes first and
 * always. Three more follow, each only if its class can be loaded, so a build without one of them
 * still starts.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;
import android.util.Log;

public class ModuleRegistrar {
    /**
     * Set only after every registration step has run, so an error while registering CoreModule
     * leaves it false and a later call retries.
     */
    private static boolean registered;
    private static final String TAG = ModuleRegistrar.class.getSimpleName();

    public static synchronized void registerModules()
    {
        if (!registered)
        {
            ModuleManager.register(CoreModule.class, 10);
            try
            {
                // A NoClassDefFoundError here is only logged at debug level, and registration
                // moves on to the next module.
                ModuleManager.register(EventModule.class, 10);
            }
            catch (NoClassDefFoundError e1)
            {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
            }
            try
            {
                ModuleManager.register(CrashModule.class, 10);
            }
            catch (NoClassDefFoundError e2)
            {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
            }
            try
            {
                ModuleManager.register(i_2.class, 10);
            }
            catch (NoClassDefFoundError e3)
            {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
            }
            registered = true;
        }
    }
}
