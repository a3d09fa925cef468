package util;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Rule pages kept in the cache folder, one file a page URL, so that a page whose version has not
 * changed is shown without fetching it again.
 */
public class RuleCache {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The cached page of {@code url}, or null when none is kept. */
    public static String read(String url) {
        try {
            return CacheUtil.readFile(fileName(url), appContext);
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(String url, String html) {
        try {
            CacheUtil.writeFile(fileName(url), html.getBytes("UTF-8"), appContext);
        } catch (IOException e) {
            Logger.error("RuleCache", "cannot keep " + url, e);
        }
    }

    private static String fileName(String url) throws IOException {
        return "rule_" + URLEncoder.encode(url, "UTF-8");
    }
}
