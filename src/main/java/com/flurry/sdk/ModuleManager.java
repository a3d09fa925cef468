/*
 * Keeps a process-wide registry of module classes, and each manager starts one instance of every
 * supported class in registration order and stops them in reverse. start copies the registry under
 * its lock and creates each module through its no-argument constructor; a module that throws is
 * logged and skipped so the rest still start. Session and lifecycle singletons are brought up
 * after the modules and torn down before them.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModuleManager {
	private static final String TAG = ModuleManager.class.getSimpleName();
	/**
	 * Static and insertion-ordered, so registration order is start order; registering a class
	 * again replaces its spec but keeps its original position.
	 */
	private static final Map<Class<? extends Module>, ModuleSpec> registeredModules = new LinkedHashMap<>();
	private final Map<Class<? extends Module>, Module> activeModules = new LinkedHashMap<>();

	public static void register(Class<? extends Module> moduleType, int maxAndroid) {
		if (moduleType != null) {
			synchronized (registeredModules) {
				registeredModules.put(moduleType, new ModuleSpec(moduleType, maxAndroid));
			}
		}
	}

	public synchronized void start(Context context) {
		List<ModuleSpec> modules;
		synchronized (registeredModules) {
			modules = new ArrayList<>(registeredModules.values());
		}
		for (ModuleSpec moduleSpec : modules) {
			try {
				if (moduleSpec.isSupported()) {
					Module module = (Module) moduleSpec.getModuleClass().newInstance();
					module.start(context);
					// A module is recorded only after its start returns normally, so stop and
					// getModule never see one that failed.
					this.activeModules.put(moduleSpec.getModuleClass(), module);
				}
			} catch (Exception e) {
				Logger.logWithThrowable(Log.WARN, TAG, StringDecoder.decode("") + moduleSpec.getModuleClass() + StringDecoder.decode(""), e);
			}
		}
		SessionController.getInstance().onContextResumed(context);
		ActivityLifecycleObserver.getInstance();
	}

	public synchronized void stop() {
		ActivityLifecycleObserver.release();
		SessionController.destroy();
		List<Module> modules = snapshotModules();
		// Stop modules in reverse start order.
		for (int i = modules.size() - 1; i >= 0; i--) {
			try {
				this.activeModules.remove(modules.get(i).getClass()).stop();
			} catch (Exception e) {
				Logger.logWithThrowable(Log.WARN, TAG, StringDecoder.decode(""), e);
			}
		}
	}

	private List<Module> snapshotModules() {
		List<Module> modules = new ArrayList<>();
		synchronized (this.activeModules) {
			modules.addAll(this.activeModules.values());
		}
		return modules;
	}

	public Module getModule(Class<? extends Module> moduleType) {
		Module module = null;
		if (moduleType != null) {
			synchronized (this.activeModules) {
				module = this.activeModules.get(moduleType);
			}
			if (module == null) {
				// Asking for a class that is not active (unsupported, failed or already stopped)
				// throws, while a null type returns null.
				throw new IllegalStateException(StringDecoder.decode("") + moduleType);
			}
		}
		return module;
	}
}
