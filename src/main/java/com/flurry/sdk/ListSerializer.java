/*
 * Writes a list as a four-byte count followed by each element, encoded by the element serializer
 * directly on the same stream, and reads it back in that order. The Data stream wrappers only
 * frame the count and are never allowed to close the caller's stream.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializes lists using a serializer for their elements.
 */
public class ListSerializer<T> implements Serializer<List<T>> {
    /**
     * Must be non-null; the constructor rejects null with IllegalArgumentException.
     */
    Serializer<T> elementSerializer;

    public ListSerializer(Serializer<T> serializer) {
        if (serializer == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        elementSerializer = serializer;
    }

    @Override
    public void write(OutputStream outputStream, List<T> items) throws IOException {
        if (outputStream != null) {
            DataOutputStream dos = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying outputStream.
                }
            };
            // A null list is written as a count of 0, so it reads back as an empty list rather
            // than null.
            int len = items != null ? items.size() : 0;
            dos.writeInt(len);
            for (int i = 0; i < len; i++) {
                // Elements go to the underlying stream, not dos; this keeps their order because
                // DataOutputStream does not buffer the count it has written.
                elementSerializer.write(outputStream, items.get(i));
            }
            dos.flush();
        }
    }

    @Override
    public List<T> read(InputStream inputStream) throws IOException {
        return readList(inputStream);
    }

    public List<T> readList(InputStream inputStream) throws IOException {
        List<T> store = null;
        if (inputStream != null) {
            DataInputStream dis = new DataInputStream(inputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying inputStream.
                }
            };
            // A negative count makes the ArrayList constructor throw IllegalArgumentException, and
            // a stream ending early makes readInt throw EOFException.
            int len = dis.readInt();
            store = new ArrayList<T>(len);
            for (int i = 0; i < len; i++) {
                T record = elementSerializer.read(inputStream);
                // A null element is treated as corrupt input and aborts the whole read with an
                // IOException.
                if (record == null) {
                    throw new IOException(StringDecoder.decode(""));
                }
                store.add(record);
            }
        }
        return store;
    }
}
