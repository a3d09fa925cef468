package com.flurry.sdk;

/**
 * The agent's own facts in a report: the code of the platform it runs on.
 */
public final class AgentInfo {
    public static final int PLATFORM_ANDROID = 3;
    private static AgentInfo instance;

    public static synchronized AgentInfo getInstance() {
        if (instance == null) {
            instance = new AgentInfo();
        }
        return instance;
    }

    public int getPlatform() {
        return PLATFORM_ANDROID;
    }
}
