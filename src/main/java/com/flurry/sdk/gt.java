package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serializer for raw byte[].
 */
public class gt implements gx<byte[]> {

    @Override
    public void a(OutputStream out, byte[] bytes) throws IOException {
        if (out != null && bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public byte[] b(InputStream in) throws IOException {
        return a(in);
    }

    public byte[] a(InputStream in) throws IOException {
        byte[] bytes = null;
        if (in != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            hp.a(in, baos);

            bytes = baos.toByteArray();

        }
        return bytes;
    }

}
