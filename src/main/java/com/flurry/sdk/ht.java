package com.flurry.sdk;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ht {
    private static ht a;
    private final Map<Thread.UncaughtExceptionHandler, Void> c = new WeakHashMap();
    private final Thread.UncaughtExceptionHandler b = Thread.getDefaultUncaughtExceptionHandler();

    public static synchronized ht a()
    {
        if (a == null) 
        {
            a = new ht();
        }
        return a;
    }

    public static synchronized void b()
    {
        if (a != null) 
        {
            a.d();
        }
        a = null;
    }

    public void a(Thread.UncaughtExceptionHandler handler)
    {
        synchronized(this.c)
        {
            this.c.put(handler, null);
        }
    }

    private Set<Thread.UncaughtExceptionHandler> c()
    {
        Set<Thread.UncaughtExceptionHandler> handlerSet;
        synchronized(this.c)
        {
            handlerSet = this.c.keySet();
        }
        return handlerSet;
    }

    private ht()
    {
        Thread.setDefaultUncaughtExceptionHandler(new a_2());
    }

    private void d()
    {
        Thread.setDefaultUncaughtExceptionHandler(this.b);
    }

    private void a(Thread t, Throwable e)
    {
        Set<Thread.UncaughtExceptionHandler> handlers = c();
        for (Thread.UncaughtExceptionHandler next : handlers)
        {
            try {
            next.uncaughtException(t, e);
            } catch (Throwable catchIt) {

            }
        }
    }

    private void b(Thread t, Throwable e)
    {
        if (this.b != null)
        {
            try {
                this.b.uncaughtException(t, e);
            } catch (Throwable catchIt) {}
        }
    }

    // Passes the exception to every registered handler, then to the previous default handler.
    final class a_2 implements Thread.UncaughtExceptionHandler {
        private a_2()
        {
        }

        @Override
        public void uncaughtException(Thread thread, Throwable catchThis)
        {
            ht.this.a(thread, catchThis);
            ht.this.b(thread, catchThis);
        }
    }
}
