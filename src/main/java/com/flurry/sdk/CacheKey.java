/*
 * Wraps one string key. Its serializer writes the key with DataOutputStream.writeUTF, which puts a
 * two-byte length before the modified UTF-8 bytes, and reads it back with readUTF.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheKey {
    private String key;

    /**
     * Lets the serializer build an empty instance and set key after reading it.
     */
    private CacheKey() {
    }

    public CacheKey(String value) {
        this.key = value;
    }

    public String getKey() {
        return this.key;
    }


    public static class CacheKeySerializer implements Serializer<CacheKey> {
        @Override
        public void write(OutputStream outputStream, CacheKey item) throws IOException {
            if (outputStream != null && item != null) {
                // The wrapper's close does nothing, so the caller still owns outputStream; flush
                // below passes the written bytes on to it.
                DataOutputStream dos = new DataOutputStream(outputStream) {
                    @Override
                    public void close() {
                        // Don't do this! It closes the underlying outputStream.
                    }
                };
                // writeUTF throws UTFDataFormatException for a key longer than 65535 encoded bytes
                // and NullPointerException for a null key.
                dos.writeUTF(item.key);
                dos.flush();
            }
        }

        @Override
        public CacheKey read(InputStream inputStream) throws IOException {
            return readKey(inputStream);
        }

        public CacheKey readKey(InputStream inputStream) throws IOException {
            CacheKey record = null;
            // A null stream gives null; a stream that ends early makes readUTF throw EOFException.
            if (inputStream != null) {
                DataInputStream dis = new DataInputStream(inputStream) {
                    @Override
                    public void close() {
                        // Don't do this! It closes the underlying inputStream.
                    }
                };
                record = new CacheKey();
                record.key = dis.readUTF();
            }
            return record;
        }

    }
}
