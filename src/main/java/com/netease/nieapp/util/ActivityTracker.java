package com.netease.nieapp.util;

import android.app.Activity;
import android.content.Intent;

import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.core.AppState;

/**
 * For screens a notification can open on their own (chat, friend requests): when such a screen
 * closes as the last one of its task and the main screen was never created, the main screen opens
 * so that leaving it does not leave the app.
 */
public class ActivityTracker {

    public static void onActivityFinished(Activity activity) {
        if (!AppState.mainActivityCreated && activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
