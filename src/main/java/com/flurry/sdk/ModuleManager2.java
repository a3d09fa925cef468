package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager2 {
    private static final List<Class<? extends Module2>> moduleClasses = new ArrayList();
    private final Map<Class<? extends com.flurry.sdk.Module2>, com.flurry.sdk.Module2> modules = new LinkedHashMap();
    private final String logTag;

    public static void registerModule(Class<? extends Module2> moduleClass) {
        if (moduleClass != null) {
            synchronized (moduleClasses) {
                moduleClasses.add(moduleClass);
            }
        }
    }

    public static void unregisterModule(Class<? extends Module2> moduleClass) {
        if (moduleClass != null) {
            synchronized (moduleClasses) {
                moduleClasses.remove(moduleClass);
            }
        }
    }

    public ModuleManager2() {
        this.logTag = ModuleManager2.class.getSimpleName();
        List<Class<? extends com.flurry.sdk.Module2>> bootstrapClasses;
        synchronized (moduleClasses) {
            bootstrapClasses = new ArrayList(moduleClasses);
        }
        for (Class<? extends com.flurry.sdk.Module2> clazz : bootstrapClasses) {
            try {
                com.flurry.sdk.Module2 module = (com.flurry.sdk.Module2) clazz.newInstance();
                synchronized (this.modules) {
                    this.modules.put(clazz, module);
                }
            } catch (Exception e) {
                Logger.logWithThrowable(5, this.logTag, StringDecoder.decode("") + clazz + StringDecoder.decode(""), e);
            }
        }
    }

    public com.flurry.sdk.Module2 getModule(Class<? extends com.flurry.sdk.Module2> moduleClass) {
        if (moduleClass == null) {
            return null;
        }
        com.flurry.sdk.Module2 module;
        synchronized (this.modules) {
            module = (com.flurry.sdk.Module2) this.modules.get(moduleClass);
        }
        return module;
    }

    public synchronized void initModules(Context context) {
        for (Module2 module : snapshotModules()) {
            module.onInit(context);
        }
    }

    public synchronized void startModules(Context context) {
        for (Module2 module : snapshotModules()) {
            module.onStart(context);
        }
    }

    public synchronized void stopModules(Context context) {
        for (Module2 module : snapshotModules()) {
            module.onStop(context);
        }
    }

    public synchronized void finalizeModules() {
        for (Module2 module : snapshotModules()) {
            module.onFinalize();
        }
    }

    private List<com.flurry.sdk.Module2> snapshotModules() {
        List<com.flurry.sdk.Module2> moduleList = new ArrayList();
        synchronized (this.modules) {
            moduleList.addAll(this.modules.values());
        }
        return moduleList;
    }
}
