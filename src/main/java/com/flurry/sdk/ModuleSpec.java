/*
 * Pairs a Module class with the lowest API level it needs; isSupported() is true only for a
 * non-null class on a device at or above that level.
 */
package com.flurry.sdk;

import android.os.Build;

public final class ModuleSpec
{
    private final Class<? extends Module> moduleClass;
    private final int minApiLevel;

    public ModuleSpec(Class<? extends Module> moduleClass, int minApiLevel)
    {
        this.moduleClass = moduleClass;
        this.minApiLevel = minApiLevel;
    }

    public Class<? extends Module> getModuleClass()
    {
        return moduleClass;
    }

    public boolean isSupported()
    {
        return (moduleClass != null) && (Build.VERSION.SDK_INT >= minApiLevel);
    }
}
