package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VersionedSerializer<T> implements Serializer<T> {
    private final String name;
    private final int version;
    private final SerializerFactory<T> factory;

    public VersionedSerializer(String name, int version, SerializerFactory<T> factory) {
        this.name = name;
        this.version = version;
        this.factory = factory;
    }

    @Override
    public void write(OutputStream outputStream, T object) throws IOException {
        if (outputStream != null && factory != null) {
            DataOutputStream dos = new DataOutputStream(outputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying outputStream.
                }
            };

            // name
            dos.writeUTF(name);

            // version
            dos.writeInt(version);

            // object
            Serializer<T> serializer = factory.getSerializer(version);
            if (serializer != null) {
                serializer.write(dos, object);
            } else {
                throw new IOException(StringDecoder.decode("") + version);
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
    public T read(InputStream inputStream) throws IOException {
        T object = null;
        if (inputStream != null && factory != null) {
            DataInputStream dis = new DataInputStream(inputStream) {
                @Override
                public void close() {
                    // Don't do this! It closes the underlying inputStream.
                }
            };

            // name
            String deserializedName = dis.readUTF();
            if (!name.equals(deserializedName)) {
                throw new IOException(StringDecoder.decode("") + deserializedName + StringDecoder.decode(""));
            }

            // version
            int deserializedVersion = dis.readInt();

            // object
            Serializer<T> serializer = factory.getSerializer(deserializedVersion);
            if (serializer != null) {
                object = serializer.read(dis);
            } else {
                throw new IOException(StringDecoder.decode("") + deserializedVersion);
            }
        }
        return object;
    }
}
