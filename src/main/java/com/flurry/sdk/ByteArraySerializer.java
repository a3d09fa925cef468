/*
 * Writes a byte array unchanged, with no length prefix, and reads a stream to its end into a new
 * array, so one read uses up everything left in the stream.
 */
package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serializer for raw byte[].
 */
public class ByteArraySerializer implements Serializer<byte[]> {

    @Override
    public void write(OutputStream out, byte[] bytes) throws IOException {
        // A null stream or a null array writes nothing and throws nothing.
        if (out != null && bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public byte[] read(InputStream in) throws IOException {
        return readBytes(in);
    }

    public byte[] readBytes(InputStream in) throws IOException {
        byte[] bytes = null;
        // A null stream gives null, not an empty array.
        if (in != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            IoUtils.copy(in, baos);

            bytes = baos.toByteArray();

        }
        return bytes;
    }

}
