package com.netease.mpay.app;

/**
 * Where the login servers are and whether debug logging is on. The game's login server has no
 * built-in address: the system property "mpay.base_url" (or "mpay.base_url.<environment>") names
 * it. The mobile account server is "mpay.reg_url", by default the account service's own host.
 */
public class MpayConfig {
    public static String baseUrl = System.getProperty("mpay.base_url");
    public static String regUrl = System.getProperty("mpay.reg_url", "https://reg.account.example");
    public static boolean debugEnabled = false;

    /**
     * Picks the server of the environment passed to MpayApi; a property for that environment wins
     * over the common one.
     */
    static void useEnvironment(String environment) {
        baseUrl = System.getProperty("mpay.base_url." + environment, System.getProperty("mpay.base_url"));
        regUrl = System.getProperty("mpay.reg_url", "https://reg.account.example");
    }
}
