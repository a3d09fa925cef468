/*
 * Reads whole inputs into byte arrays or counts their bytes. readAsset and readFileBytes catch
 * IOException, log it and return null. readStream and countBytes pass it on to the caller.
 * closeQuietly is the shared close step, and it logs failures instead of throwing. countBytes and
 * readStream leave the caller's stream open and consumed.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
    /**
     * Drains the stream to its end and sums each chunk size, so the stream cannot be reread
     * afterwards; the int total wraps past Integer.MAX_VALUE bytes.
     */
    public static int countBytes(InputStream in) throws IOException {
        int cnt = 0;
        byte[] buf = new byte[2048];
        int c;
        while ((c = in.read(buf)) >= 0) {
            cnt += c;
        }
        return cnt;
    }

    /**
     * A null argument is ignored, so callers can pass a stream that never got opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Returns null if the asset cannot be opened or read. The finally block closes the stream on
     * both paths.
     */
    public static byte[] readAsset(Context context, String fileName) {
        AssetManager am = context.getAssets();
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = am.open(fileName);
            bytes = readStream(is);
        } catch (IOException ex) {
            AppLogger.logException(ex);
        } finally {
            closeQuietly(is);
        }
        return bytes;
    }

    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int read = 0;
        // Only -1 ends the loop; a read of zero bytes just writes nothing and tries again.
        while ((read = is.read(buffer, 0, buffer.length)) != -1) {
            byteOutStream.write(buffer, 0, read);
        }
        byteOutStream.flush();
        return byteOutStream.toByteArray();
    }


    /**
     * Returns null when the file is missing or unreadable. The loop ends at the first read that
     * returns zero or less, which at end of file is -1.
     */
    public static byte[] readFileBytes(String filepath) {
        byte[] result = null;
        ByteArrayOutputStream outputStream = null;
        File file = new File(filepath);
        FileInputStream inputStream = null;


        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] photo_bytes = new byte[4096];

            int len = 1;
            while (len > 0) {
                len = inputStream.read(photo_bytes);
                if (len > 0) {
                    outputStream.write(photo_bytes, 0, len);
                }
            }

            inputStream.close();

            result = outputStream.toByteArray();
        } catch (IOException e) {
            AppLogger.logException(e);
        } finally {
            // This close also covers the path where a read throws before the explicit close runs.
            closeQuietly(inputStream);
        }
        return result;
    }
}
