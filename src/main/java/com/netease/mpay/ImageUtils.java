package com.netease.mpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


/** Pictures (avatars, share images) fetched by URL and kept in the app's cache folder. */
public class ImageUtils {

    public static class ImageLoader {
        private final Context context;
        private final int defaultRes;

        public ImageLoader(Context context, int defaultRes) {
            this.context = context;
            this.defaultRes = defaultRes;
        }

        /** The picture at the URL, or the default picture when it can't be had. */
        public Bitmap loadBitmap(String url) {
            Bitmap bitmap = url == null ? null : loadBitmap(context, url);
            return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }

        public static Bitmap loadBitmap(Context context, String url) {
            return loadBitmap(context, url, 0, 0);
        }

        /** Fetches the picture on the calling thread (never the main one), scaled down towards the size; null when it fails. */
        public static Bitmap loadBitmap(Context context, String url, int width, int height) {
            Bitmap cached = com.netease.mpay.app.ImageLoader.instance.getCached(context, url, width, height);
            return cached != null ? cached : com.netease.mpay.app.ImageLoader.instance.download(context, url, width, height);
        }
    }
}
