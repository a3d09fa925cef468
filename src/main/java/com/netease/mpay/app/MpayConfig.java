package com.netease.mpay.app;

/**
 * Where the login server is and whether debug logging is on. The server has no built-in address:
 * the system property "mpay.base_url" (or "mpay.base_url.<environment>") names it.
 */
public class MpayConfig {
    public static String baseUrl = System.getProperty("mpay.base_url");
    public static boolean debugEnabled = false;

    /**
     * Picks the server of the environment passed to MpayApi; a property for that environment wins
     * over the common one.
     */
    static void useEnvironment(String environment) {
        baseUrl = System.getProperty("mpay.base_url." + environment, System.getProperty("mpay.base_url"));
    }
}
