package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class et_2 {
    private static final String a_5;

    static {
        a_5 = et_2.class.getSimpleName();
    }

    public static SavedRecords a(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        gx<SavedRecords> recordsSerializer = new SavedRecords.RecordsSerializer();
        DataInputStream dataInputStream = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            dataInputStream = new DataInputStream(fileIn);
            // The file starts with a fixed marker followed by the format version
            if (dataInputStream.readUnsignedShort() != 46586) {
                Logger.log(3, a_5, StringDecoder.decode(""));
                return null;
            }
            int fileVersion = dataInputStream.readUnsignedShort();
            if (fileVersion != 2) {
                Logger.log(6, a_5, StringDecoder.decode("") + fileVersion);
                return null;
            }
            return recordsSerializer.b(dataInputStream);
        } catch (Exception e) {
            Logger.logWithThrowable(3, a_5, StringDecoder.decode(""), e);
            return null;
        } finally {
            hp.a(dataInputStream);
            hp.a(fileIn);
        }
    }
}
