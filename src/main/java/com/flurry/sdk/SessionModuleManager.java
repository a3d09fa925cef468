/*
 * Keeps a static list of module classes and, per manager, one instance of each, created when the
 * manager is built. The lifecycle methods call every instance in insertion order on a copied list,
 * so callbacks run without holding the map's lock. Classes registered after a manager is built are
 * not seen by that manager.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionModuleManager {
    private static final List<Class<? extends SessionModule>> moduleClasses = new ArrayList();
    private final Map<Class<? extends SessionModule>, SessionModule> modules = new LinkedHashMap();
    private final String logTag;

    public static void registerModule(Class<? extends SessionModule> moduleClass) {
        if (moduleClass != null) {
            synchronized (moduleClasses) {
                moduleClasses.add(moduleClass);
            }
        }
    }

    public static void unregisterModule(Class<? extends SessionModule> moduleClass) {
        if (moduleClass != null) {
            synchronized (moduleClasses) {
                // remove drops only the first matching entry, so a class registered twice stays
                // listed once.
                moduleClasses.remove(moduleClass);
            }
        }
    }

    public SessionModuleManager() {
        this.logTag = SessionModuleManager.class.getSimpleName();
        List<Class<? extends SessionModule>> bootstrapClasses;
        synchronized (moduleClasses) {
            bootstrapClasses = new ArrayList(moduleClasses);
        }
        for (Class<? extends SessionModule> clazz : bootstrapClasses) {
            try {
                // newInstance needs an accessible no-argument constructor. A class that fails to
                // build is logged and left out.
                SessionModule module = clazz.newInstance();
                synchronized (this.modules) {
                    // A class listed twice gets a second instance that replaces the first but
                    // keeps its original position.
                    this.modules.put(clazz, module);
                }
            } catch (Exception e) {
                Logger.logWithThrowable(Log.WARN, this.logTag, StringDecoder.decode("") + clazz + StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Returns null for unknown classes and for classes whose instance failed to build.
     */
    public SessionModule getModule(Class<? extends SessionModule> moduleClass) {
        if (moduleClass == null) {
            return null;
        }
        SessionModule module;
        synchronized (this.modules) {
            module = this.modules.get(moduleClass);
        }
        return module;
    }

    public synchronized void initModules(Context context) {
        // An exception from one module's callback ends the loop, so later modules miss that call.
        for (SessionModule module : snapshotModules()) {
            module.onInit(context);
        }
    }

    public synchronized void startModules(Context context) {
        for (SessionModule module : snapshotModules()) {
            module.onStart(context);
        }
    }

    public synchronized void stopModules(Context context) {
        for (SessionModule module : snapshotModules()) {
            module.onStop(context);
        }
    }

    public synchronized void finalizeModules() {
        for (SessionModule module : snapshotModules()) {
            module.onFinalize();
        }
    }

    private List<SessionModule> snapshotModules() {
        List<SessionModule> moduleList = new ArrayList();
        synchronized (this.modules) {
            moduleList.addAll(this.modules.values());
        }
        return moduleList;
    }
}
