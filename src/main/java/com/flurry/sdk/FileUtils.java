/*
 * Resolves the app's storage directories and does small whole-file jobs for the SDK: creating
 * parent directories, deleting directory trees, and reading or writing a file as text. Both
 * directory getters take the Context from AppContextHolder and choose external storage only when
 * the caller allows it and the checks pass, otherwise internal storage. Failures are logged
 * through Logger and turned into false or null results instead of being thrown, and every stream
 * opened here is closed through IoUtils.closeQuietly.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileUtils {
    private static String TAG = FileUtils.class.getSimpleName();

    /**
     * External storage is used only when allowExternal is set, the current external storage state
     * equals a decoded constant, and either the API level is KitKat or later or the decoded
     * permission is granted; on KitKat and later the permission check is skipped entirely.
     */
    public static File getFilesDir(boolean allowExternal) {
        File file = null;
        Context c = AppContextHolder.getInstance().getContext();
        if (allowExternal && StringDecoder.decode("").equals(Environment.getExternalStorageState()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || c.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)) {
            file = c.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null, so the internal files directory is the fallback in
        // that case as well as when the external branch was not taken.
        return file == null ? c.getFilesDir() : file;
    }

    public static File getCacheDir(boolean allowExternal) {
        Context c = AppContextHolder.getInstance().getContext();
        File file = null;
        if (allowExternal && StringDecoder.decode("").equals(Environment.getExternalStorageState()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || c.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)) {
            file = c.getExternalCacheDir();
        }
        // Same fallback as getFilesDir: a null external cache directory falls back to the internal
        // cache directory.
        return file == null ? c.getCacheDir() : file;
    }

    /**
     * Returns true when the parent directory exists afterwards; a null file gives false, and a
     * file with no parent path, such as a bare "a.txt", gives true because there is nothing to
     * create.
     */
    public static boolean createParentDirs(File file) {
        if (file == null || file.getAbsoluteFile() == null) {
            return false;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return true;
        }
        // mkdirs returns false when the directory already exists, so the isDirectory check is what
        // accepts an existing parent.
        if (parentFile.mkdirs() || parentFile.isDirectory()) {
            return true;
        }
        Logger.log(Log.ERROR, TAG, StringDecoder.decode("") + parentFile);
        return false;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; the first failed child stops the walk and returns false, leaving the remaining
     * entries in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Returns null when the file is missing or any read fails; stringBuilder is assigned only
     * after the whole loop finishes, so a partial read is discarded instead of returned.
     */
    @Deprecated
    public static String readText(File file) {
        String text = null;
        if (file != null && file.exists()) {
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + file.getAbsolutePath());
            FileInputStream fileInputStream = null;
            StringBuilder stringBuilder = null;
            try {
                fileInputStream = new FileInputStream(file);
                StringBuilder contents = new StringBuilder();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // The loop stops on end of stream (-1) and also on a zero-length read.
                    if (read <= 0) {
                        break;
                    }
                    // Each chunk is turned into a String with the platform default charset.
                    contents.append(new String(buffer, 0, read));
                }
                stringBuilder = contents;
            } catch (Throwable e) {
                Logger.logWithThrowable(Log.ERROR, TAG, StringDecoder.decode(""), e);
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
            if (stringBuilder != null) {
                text = stringBuilder.toString();
            }
        } else {
            Logger.log(Log.INFO, TAG, StringDecoder.decode(""));
        }
        return text;
    }

    @Deprecated
    public static void writeText(File file, String text) {
        if (file == null) {
            Logger.log(Log.INFO, TAG, StringDecoder.decode(""));
        } else if (text == null) {
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + file.getAbsolutePath());
            // A null text means the file is removed; the result of delete is not checked.
            file.delete();
        } else {
            Logger.log(Log.INFO, TAG, StringDecoder.decode("") + file.getAbsolutePath());
            FileOutputStream fileOutputStream = null;
            try {
                // FileOutputStream opens without append, so any existing content is replaced;
                // write failures are logged, not thrown.
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(text.getBytes());
            } catch (Throwable e) {
                Logger.logWithThrowable(Log.ERROR, TAG, StringDecoder.decode(""), e);
            } finally {
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }
}
