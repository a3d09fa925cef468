/*
 * Reads the older saved-records file. It checks a two-byte marker and a format version, then hands
 * the rest to the records serializer. Every problem, from a missing file to a bad header or a read
 * error, returns null.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import android.util.Log;

public final class ReportFileReader {
    private static final String TAG;

    static {
        TAG = ReportFileReader.class.getSimpleName();
    }

    public static SavedRecords readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Serializer<SavedRecords> recordsSerializer = new SavedRecords.RecordsSerializer();
        DataInputStream dataInputStream = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            dataInputStream = new DataInputStream(fileIn);
            // The file starts with a fixed marker followed by the format version
            if (dataInputStream.readUnsignedShort() != 46586) {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
                return null;
            }
            int fileVersion = dataInputStream.readUnsignedShort();
            // Only version 2 is accepted; any other version is logged as an error and rejected.
            if (fileVersion != 2) {
                Logger.log(Log.ERROR, TAG, StringDecoder.decode("") + fileVersion);
                return null;
            }
            return recordsSerializer.read(dataInputStream);
        } catch (Exception e) {
            Logger.logWithThrowable(Log.DEBUG, TAG, StringDecoder.decode(""), e);
            return null;
        } finally {
            // Both streams are closed quietly. Closing the data stream already closes the file
            // stream, and the second close does no harm.
            IoUtils.closeQuietly(dataInputStream);
            IoUtils.closeQuietly(fileIn);
        }
    }
}
