/*
 * Installs itself as the process's default uncaught-exception handler when first created. It
 * passes each uncaught exception to the handlers added to it, then to the handler it replaced.
 * destroy puts that earlier handler back and drops the singleton, so the next getInstance installs
 * afresh.
 */
package com.flurry.sdk;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class UncaughtExceptionDispatcher {
    private static UncaughtExceptionDispatcher instance;
    /**
     * Weak keys mean a handler held by nothing else can drop out, and adding the same handler
     * twice keeps one entry.
     */
    private final Map<Thread.UncaughtExceptionHandler, Void> handlers = new WeakHashMap();
    /**
     * Field initializers run before the constructor body, so this captures the default handler in
     * place before this dispatcher replaces it.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static synchronized UncaughtExceptionDispatcher getInstance()
    {
        if (instance == null) 
        {
            instance = new UncaughtExceptionDispatcher();
        }
        return instance;
    }

    public static synchronized void destroy()
    {
        if (instance != null) 
        {
            instance.restorePreviousHandler();
        }
        instance = null;
    }

    public void addHandler(Thread.UncaughtExceptionHandler handler)
    {
        synchronized(this.handlers)
        {
            this.handlers.put(handler, null);
        }
    }

    private Set<Thread.UncaughtExceptionHandler> getHandlers()
    {
        Set<Thread.UncaughtExceptionHandler> handlerSet;
        synchronized(this.handlers)
        {
            handlerSet = this.handlers.keySet();
        }
        return handlerSet;
    }

    private UncaughtExceptionDispatcher()
    {
        Thread.setDefaultUncaughtExceptionHandler(new DispatchingHandler());
    }

    private void restorePreviousHandler()
    {
        Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
    }

    private void notifyHandlers(Thread t, Throwable e)
    {
        Set<Thread.UncaughtExceptionHandler> handlers = getHandlers();
        for (Thread.UncaughtExceptionHandler next : handlers)
        {
            // Each handler's Throwable is swallowed so that one failing handler doesn't stop the
            // rest.
            try {
            next.uncaughtException(t, e);
            } catch (Throwable catchIt) {

            }
        }
    }

    private void notifyPreviousHandler(Thread t, Throwable e)
    {
        // Called after all added handlers, so a previous handler that ends the process runs last.
        if (this.previousHandler != null)
        {
            try {
                this.previousHandler.uncaughtException(t, e);
            } catch (Throwable catchIt) {}
        }
    }

    // Passes the exception to every registered handler, then to the previous default handler.
    final class DispatchingHandler implements Thread.UncaughtExceptionHandler {
        private DispatchingHandler()
        {
        }

        @Override
        public void uncaughtException(Thread thread, Throwable catchThis)
        {
            UncaughtExceptionDispatcher.this.notifyHandlers(thread, catchThis);
            UncaughtExceptionDispatcher.this.notifyPreviousHandler(thread, catchThis);
        }
    }
}
