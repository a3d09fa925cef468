package com.flurry.sdk;

import java.util.UUID;

/**
 * The id of this run of the app, the same in every report it sends.
 */
public final class AppInfo {
    private static AppInfo instance;
    private final String sessionId = UUID.randomUUID().toString();

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getSessionId() {
        return this.sessionId;
    }
}
