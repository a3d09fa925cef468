package util;

import android.content.Context;

/**
 * Sets up what the start screen's helpers need before its prefetches: the cache folder that
 * RemoteJsonCache, CacheUtil and ImageCache use.
 */
public class AppInitializer {

    public static void init(Context context) {
        if (!context.getCacheDir().isDirectory() && !context.getCacheDir().mkdirs()) {
            Logger.error("AppInitializer", "no cache folder: " + context.getCacheDir());
        }
    }
}
