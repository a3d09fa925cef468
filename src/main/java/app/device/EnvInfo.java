package app.device;

/** What the payment SDK tells servers of the platform it runs on. */
public final class EnvInfo {

    /** The platform's own HTTP user agent. */
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
