package com.netease.nieapp.core;

import android.app.Application;
import android.content.Context;

import com.netease.nieapp.receiver.JumpToNewDayReceiver;
import com.netease.nieapp.service.PullIntentService;
import com.netease.nieapp.util.ActivityVisibility;
import com.netease.nieapp.widget.StaticResourceManager;

/**
 * The app's Application: it keeps itself as the process-wide instance that stores, requests and
 * services reach for their context and resources, and loads the static resources (which must be
 * loaded on the main thread before any other use), then starts the periodic pull that asks the
 * server for newer ones; it arms the alarm that marks each new server day.
 */
public class NieApplication extends Application {
    private static NieApplication instance;

    public static NieApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityVisibility.register(this);
        StaticResourceManager.getInstance().load(new Runnable() {
            @Override
            public void run() {
                PullIntentService.startPull(NieApplication.this);
            }
        });
        JumpToNewDayReceiver.scheduleDailyAlarm(this);
    }
}
