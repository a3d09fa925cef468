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
public class gw<T> implements gx<List<T>> {
    gx<T> a_5;

    public gw(gx<T> serializer) {
        if (serializer == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        a_5 = serializer;
    }

    @Override
    public void a(OutputStream outputStream, List<T> items) throws IOException {
        if (outputStream != null) {
            DataOutputStream dos = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying outputStream.
                }
            };
            int len = items != null ? items.size() : 0;
            dos.writeInt(len);
            for (int i = 0; i < len; i++) {
                a_5.a(outputStream, items.get(i));
            }
            dos.flush();
        }
    }

    @Override
    public List<T> b(InputStream inputStream) throws IOException {
        return a(inputStream);
    }

    public List<T> a(InputStream inputStream) throws IOException {
        List<T> store = null;
        if (inputStream != null) {
            DataInputStream dis = new DataInputStream(inputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying inputStream.
                }
            };
            int len = dis.readInt();
            store = new ArrayList<T>(len);
            for (int i = 0; i < len; i++) {
                T record = a_5.b(inputStream);
                if (record == null) {
                    throw new IOException(StringDecoder.decode(""));
                }
                store.add(record);
            }
        }
        return store;
    }
}
