/*
 * Holds the SDK's state for the whole process; only the first init builds it. Later init calls
 * keep the first context and key. Work passed to post and postDelayed runs on the main looper.
 * Work passed to runAsync and runAsyncDelayed runs in order on a single thread that the
 * constructor starts.
 */
package com.flurry.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's application context and API key, set once by FlurryAgent.init, with the main-thread
 * handler (post), the SDK's one background thread (runAsync) and the modules that ModuleRegistrar registers
 * (FlurryAgent.init starts them).
 */
public final class AppContextHolder {
    private static AppContextHolder instance;
    /**
     * Holds the application context rather than the one passed in, so an Activity given to init is
     * not kept alive by the SDK.
     */
    private final Context context;
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler asyncHandler;
    private final ModuleManager modules = new ModuleManager();

    private AppContextHolder(Context context, String apiKey) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        HandlerThread thread = new HandlerThread("FlurryAgent");
        // getLooper waits until the started thread has prepared its looper, so the background
        // Handler is never built on a null looper.
        thread.start();
        this.asyncHandler = new Handler(thread.getLooper());
    }

    /**
     * Only the first call builds the instance; a later call with another context or key is
     * ignored.
     */
    public static synchronized void init(Context context, String apiKey) {
        if (instance == null) {
            instance = new AppContextHolder(context, apiKey);
        }
    }

    /** null before init. */
    public static synchronized AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void startModules() {
        modules.start(context);
    }

    public Module getModule(Class<? extends Module> moduleType) {
        return modules.getModule(moduleType);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Cancels pending main-thread posts of this exact Runnable only; work queued for the
     * background thread needs removeAsync.
     */
    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public void runAsync(Runnable runnable) {
        asyncHandler.post(runnable);
    }

    public void runAsyncDelayed(Runnable runnable, long delayMs) {
        asyncHandler.postDelayed(runnable, delayMs);
    }

    public void removeAsync(Runnable runnable) {
        asyncHandler.removeCallbacks(runnable);
    }
}
