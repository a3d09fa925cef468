package com.netease.mpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.mpay.widget.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
            File dir = new File(context.getCacheDir(), "netease_mpay_images");
            dir.mkdirs();
            File file;
            try {
                file = new File(dir, CommonUtils.bytesToHex(MessageDigest.getInstance("SHA-1").digest(url.getBytes())));
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
            if (!file.exists()) {
                try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Logger.log(e.toString());
                    file.delete();
                    return null;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
    }
}
