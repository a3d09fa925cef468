package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class gz<T> implements gx<T> {
    private final String a_5;
    private final int b;
    private final ha<T> c;

    public gz(String name, int version, ha<T> factory) {
        this.a_5 = name;
        this.b = version;
        this.c = factory;
    }

    @Override
    public void a(OutputStream outputStream, T object) throws IOException {
        if (outputStream != null && c != null) {
            DataOutputStream dos = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying outputStream.
                }
            };

            // name
            dos.writeUTF(a_5);

            // version
            dos.writeInt(b);

            // object
            gx<T> serializer = c.a(b);
            if (serializer != null) {
                serializer.a(dos, object);
            } else {
                throw new IOException(StringDecoder.decode("") + b);
            }

            dos.flush();
        }
    }

    /**
     * Reads the name, the version and then the object written by the serializer for that version.
     *
     * @return null if inputStream is null or factory is null.
     * @throws IOException if the name does not match or no serializer is found for the stored version.
     */
    @Override
    public T b(InputStream inputStream) throws IOException {
        T object = null;
        if (inputStream != null && c != null) {
            DataInputStream dis = new DataInputStream(inputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying inputStream.
                }
            };

            // name
            String deserializedName = dis.readUTF();
            if (!a_5.equals(deserializedName)) {
                throw new IOException(StringDecoder.decode("") + deserializedName + StringDecoder.decode(""));
            }

            // version
            int deserializedVersion = dis.readInt();

            // object
            gx<T> serializer = c.a(deserializedVersion);
            if (serializer != null) {
                object = serializer.b(dis);
            } else {
                throw new IOException(StringDecoder.decode("") + deserializedVersion);
            }
        }
        return object;
    }
}
