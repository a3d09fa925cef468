/*
 * Downloads two bitmaps on a background thread, storing the first as the content's image and the
 * second as its thumbnail, then reports through the callback whether both steps finished.
 */
package com.netease.mpay.sharer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoaderThread extends Thread {
    final UrlShareContent content;
    final UrlShareContent.ResultCallback callback;

    BitmapLoaderThread(UrlShareContent c, UrlShareContent.ResultCallback cb) {
        super();
        content = c;
        callback = cb;
    }

    @Override
    public void run() {
        boolean ret = false;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(content.sourceUrl).openStream());
            content.setImage(bitmap);
            bitmap = BitmapFactory.decodeStream(new URL(content.webPageUrl).openStream());
            content.setThumbnail(bitmap);
            ret = true;
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        // A malformed URL or an I/O failure skips the remaining steps and reports false, though an
        // image already set stays set; the callback runs on this worker thread.
        callback.onResult(ret);
    }
}
