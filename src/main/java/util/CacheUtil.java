/*
 * Reads and writes named files in the app's cache folder. writeFile puts the bytes into a sibling
 * ".tmp" file first and only then renames it onto the name, so a write that fails leaves the
 * earlier file in place. readFile decodes a whole file as UTF-8 through readBytes.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Named JSON files kept in the app's cache folder (written by RemoteJsonCache).
 */
public class CacheUtil {

    public static File getFile(String name, Context context) {
        return new File(context.getCacheDir(), name);
    }

    public static String readFile(String name, Context context) throws IOException {
        return new String(readBytes(new FileInputStream(getFile(name, context))), "UTF-8");
    }

    public static void writeFile(String name, byte[] data, Context context) throws IOException {
        File file = getFile(name, context);
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // renameTo reports failure by returning false rather than throwing, so it is turned into
        // an IOException here.
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, and closes the stream even when
     * reading throws.
     */
    static byte[] readBytes(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
