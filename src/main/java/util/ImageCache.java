package util;

import android.content.Context;

import java.io.File;

/**
 * Images kept on disk by URL (the launch ad): download stores one through RemoteJsonCache, and
 * getFile hands the copy back once it is there.
 */
public class ImageCache {
    private static ImageCache instance;
    private final Context context;

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    private String nameOf(String url) {
        return "image_" + Integer.toHexString(url.hashCode());
    }

    public File getFile(String url) {
        File file = CacheUtil.getFile(nameOf(url), context);
        return file.isFile() ? file : null;
    }

    public void download(String url) {
        RemoteJsonCache.fetch(context, url, nameOf(url));
    }
}
