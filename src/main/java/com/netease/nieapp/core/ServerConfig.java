package com.netease.nieapp.core;

/**
 * Where the app's servers are. The API base URL and the chat host are settings: the system
 * properties "nieapp.server.url" and "nieapp.pigeon.host", read on every call, default to this
 * machine.
 */
public class ServerConfig {

    public static String getServerUrl() {
        return System.getProperty("nieapp.server.url", "http://localhost:8080");
    }

    public static String getPigeonHost() {
        return System.getProperty("nieapp.pigeon.host", "localhost");
    }

    /**
     * The push SDK's app id and ticket: the app's own id and API key.
     */
    public static String getAppId() {
        return AppConstants.getAppId();
    }

    public static String getPigeonKey() {
        return AppConstants.apiKey;
    }
}
