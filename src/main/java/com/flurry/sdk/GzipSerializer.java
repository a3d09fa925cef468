/*
 * Adds gzip compression around another serializer: write wraps the output in a GZIPOutputStream
 * and read wraps the input in a GZIPInputStream, then each passes the wrapped stream to
 * NullSafeSerializer with the delegate. A null stream makes write do nothing and read return null.
 */
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipSerializer<ObjectType> extends NullSafeSerializer<ObjectType> {
    public GzipSerializer(Serializer<ObjectType> serializerDelegate) {
        super(serializerDelegate);
    }

    @Override
    public void write(OutputStream out, ObjectType o) throws IOException {
        if (out != null) {
            GZIPOutputStream gzip = null;
            try {
                // wrap output stream with a gzip stream
                gzip = new GZIPOutputStream(out);
                super.write(gzip, o);
            } finally {
                // Closing the gzip stream writes the gzip trailer and also closes the caller's
                // stream.
                IoUtils.closeQuietly(gzip);
            }
        }
    }

    @Override
    public ObjectType read(InputStream in) throws IOException {
        ObjectType object = null;
        if (in != null) {
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(in);
                object = super.read(gzip);
            } finally {
                IoUtils.closeQuietly(gzip);
            }
        }
        return object;
    }
}
