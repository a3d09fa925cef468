package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class gv<ObjectType> extends gu<ObjectType> {
    public gv(gx<ObjectType> serializerDelegate) {
        super(serializerDelegate);
    }

    @Override
    public void a(OutputStream out, ObjectType o) throws IOException {
        if (out != null) {
            GZIPOutputStream gzip = null;
            try {
                // wrap output stream with a gzip stream
                gzip = new GZIPOutputStream(out);
                super.a(gzip, o);
            } finally {
                hp.a(gzip);
            }
        }
    }

    @Override
    public ObjectType b(InputStream in) throws IOException {
        ObjectType object = null;
        if (in != null) {
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(in);
                object = super.b(gzip);
            } finally {
                hp.a(gzip);
            }
        }
        return object;
    }
}
