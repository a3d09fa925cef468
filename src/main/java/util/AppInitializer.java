package util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what the start screen's helpers need before its prefetches: the cache folder that
 * RemoteJsonCache, CacheUtil and ImageCache use, and the image loader of the older version's screens.
 */
public class AppInitializer {

    public static void init(Context context) {
        if (!context.getCacheDir().isDirectory() && !context.getCacheDir().mkdirs()) {
            Logger.error("AppInitializer", "no cache folder: " + context.getCacheDir());
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
