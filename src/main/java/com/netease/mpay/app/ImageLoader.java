/*
 * Keeps downloaded avatar pictures as files in a folder under the app's cache directory and
 * decodes them at reduced size. file names each entry by the hex of BitmapUtils.encrypt applied to
 * the URL's bytes, so one URL always maps to one file. download streams the URL into that file on
 * the calling thread and returns getCached's decode of it; getCached alone returns null until a
 * download has written the file.
 */
package com.netease.mpay.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.mpay.app.widget.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Account avatars, downloaded once into the app's cache folder. A width or height of 0 keeps the
 * picture's own size.
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    private File file(Context context, String url) {
        File dir = new File(context.getCacheDir(), "netease_mpay_avatars");
        dir.mkdirs();
        return new File(dir, BitmapUtils.bytesToHex(BitmapUtils.encrypt(url.getBytes())));
    }

    public Bitmap getCached(Context context, String url, int width, int height) {
        File file = file(context, url);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more still meets both targets: a 1000x800
        // file asked for at 200x200 goes from 1 to 2 (500x400), then to 4 (250x200), then stops
        // because 1000/8 is 125, under 200, so it decodes at about 250x200.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Fetches the picture (on the calling thread, so not the main one); null when it fails.
     */
    public Bitmap download(Context context, String url, int width, int height) {
        File file = file(context, url);
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            DebugLog.logQuietly(e);
            // Removing the partial file keeps getCached from later decoding a truncated picture.
            file.delete();
            return null;
        }
        return getCached(context, url, width, height);
    }
}
