package com.flurry.sdk;

import text.codec.StringDecoder;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileObjectStore<T>
{
    private static final String TAG = FileObjectStore.class.getSimpleName();

    private final File file;
    private final Serializer<T> serializer;

    public FileObjectStore(File file, String className, int classVersion, SerializerFactory<T> serializerFactory)
    {
        this.file = file;
        serializer = new GzipSerializer<>(new VersionedSerializer<>(className, classVersion, serializerFactory));
    }

    /**
     * Attempts to read and deserialize an object from the file store
     *
     * @return The deserialized object if the attempt succeeded, otherwise null
     */
    public T read()
    {
        T result = null;

        if (file == null) {
            return result;
        }

        if (!file.exists()) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + file.getName());
            return result;
        }

        boolean readFailed = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            result = serializer.read(fis);
        } catch (Exception e) {
            Logger.logWithThrowable(Log.DEBUG, TAG, StringDecoder.decode("") + file.getName(), e);
            readFailed = true;
        } finally {
            IoUtils.closeQuietly(fis);
        }

        if (readFailed) {
            // If file reading fails, delete the file
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + file.getName());
            file.delete();
        }

        return result;
    }

    /**
     * Attempts to serialize and save an object to the file store
     *
     * @param obj The object to be serialized and saved
     */
    public void write(T obj)
    {
        boolean writeFailed = false;

        if (obj == null) {
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + file.getName());
            writeFailed = true;
        } else {
            FileOutputStream fos = null;
            try {
                if (!FileUtils.createParentDirs(file)) {
                    throw new IOException(StringDecoder.decode(""));
                }

                fos = new FileOutputStream(file);
                serializer.write(fos, obj);
            } catch (Exception e) {
                Logger.logWithThrowable(Log.DEBUG, TAG, StringDecoder.decode("") + file.getName(), e);
                writeFailed = true;
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }

        if (writeFailed) {
            // Delete the file on failure
            Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + file.getName());
            file.delete();
        }
    }

    /**
     * Attempts to the delete the file from disk
     *
     * @return True if we successfully deleted the file
     */
    public boolean delete()
    {
        return (file != null) && file.delete();
    }
}
