/*
 * Serves as both a module and the handler for uncaught exceptions. start reads a Boolean config
 * property into reportCrashes, listens for changes to it and registers with
 * UncaughtExceptionDispatcher. stop removes the dispatcher and the listener. When a crash arrives,
 * the error goes to EventModule only while reportCrashes is true. In every case all sessions are
 * then ended and CrashFlusher waits for the SDK thread.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.util.Log;

public class CrashModule implements Module, PropertyStore.PropertyListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashModule.class.getSimpleName();
    private boolean reportCrashes;

    @Override
    public void start(Context context)
    {
        PropertyStore config = DefaultConfig.getInstance();
        // The cast needs the property to hold a Boolean; a null value would throw when unboxed.
        this.reportCrashes = ((Boolean)config.getValue(StringDecoder.decode(""))).booleanValue();
        config.addListener(StringDecoder.decode(""), this);
        Logger.log(Log.INFO, TAG, StringDecoder.decode("") + this.reportCrashes);
        UncaughtExceptionDispatcher.getInstance().addHandler(this);
    }

    @Override
    public void stop()
    {
        UncaughtExceptionDispatcher.destroy();
        DefaultConfig.getInstance().removeListener(StringDecoder.decode(""), this);
    }

    @Override
    public void onPropertyChanged(String name, Object value)
    {
        // Only the property it subscribed to updates the flag; any other name is logged as an
        // error and ignored.
        if (name.equals(StringDecoder.decode("")))
        {
            this.reportCrashes = ((Boolean)value).booleanValue();
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + this.reportCrashes);
            return;
        }
        Logger.log(Log.ERROR, TAG, StringDecoder.decode(""));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable catchThis)
    {
        // The trace is printed to standard error whether or not reporting is on.
        catchThis.printStackTrace();
        if (this.reportCrashes)
        {
            String message = "";
            StackTraceElement[] elements = catchThis.getStackTrace();
            // With no stack frames, the plain message is used. With frames, the message is wrapped
            // in fixed decoded text. An exception with frames but no message gives an empty
            // string.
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
            EventModule.getInstance().logError(StringDecoder.decode(""), message, catchThis);
        }
        // Runs even when reporting is off, so sessions are ended before the flush waits for the
        // SDK thread to reach this point.
        SessionController.getInstance().endAllSessions();
        CrashFlusher.getInstance().flush();
    }
}
