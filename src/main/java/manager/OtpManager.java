package manager;

/**
 * The host's claim on scanned codes: a host that loads the key library may hand in a handler,
 * which sees each scanned text before the key's own login flow does.
 */
public final class OtpManager {
    private static UriHandler handler;

    private OtpManager() {
    }

    public static UriHandler getHandler() {
        return handler;
    }

    public static void setHandler(UriHandler uriHandler) {
        handler = uriHandler;
    }

    /** Takes a scanned text; true when it was the host's and is dealt with. */
    public interface UriHandler {
        boolean handle(String uri);
    }
}
