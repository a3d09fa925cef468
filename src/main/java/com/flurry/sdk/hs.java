package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;

public class hs implements Module, PropertyStore.PropertyListener, Thread.UncaughtExceptionHandler {
    private static final String a_5 = hs.class.getSimpleName();
    private boolean b;

    @Override
    public void start(Context context)
    {
        PropertyStore config = DefaultConfig.getInstance();
        this.b = ((Boolean)config.getValue(StringDecoder.decode(""))).booleanValue();
        config.addListener(StringDecoder.decode(""), this);
        Logger.log(4, a_5, StringDecoder.decode("") + this.b);
        ht.a().a(this);
    }

    @Override
    public void stop()
    {
        ht.b();
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
    }

    @Override
    public void onPropertyChanged(String name, Object value)
    {
        if (name.equals(StringDecoder.decode("")))
        {
            this.b = ((Boolean)value).booleanValue();
            Logger.log(4, a_5, StringDecoder.decode("") + this.b);
            return;
        }
        Logger.log(6, a_5, StringDecoder.decode(""));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable catchThis)
    {
        catchThis.printStackTrace();
        if (this.b)
        {
            String message = "";
            StackTraceElement[] elements = catchThis.getStackTrace();
            if (elements == null || elements.length <= 0)
            {
                if (catchThis.getMessage() != null)
                {
                    message = catchThis.getMessage();
                }
            }
            else
            {
                StringBuilder stackTraceText = new StringBuilder();
                if (catchThis.getMessage() != null)
                {
                    stackTraceText.append(StringDecoder.decode("") + catchThis.getMessage() + StringDecoder.decode(""));
                }
                message = stackTraceText.toString();
            }
            eq_2.a().a(StringDecoder.decode(""), message, catchThis);
        }
        SessionController.getInstance().endAllSessions();
        fh_2.a().d();
    }
}
