package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A null-safe wrapper for serializers.
 */
public class gu<ObjectType> implements gx<ObjectType> {
    protected final gx<ObjectType> a;

    public gu(gx<ObjectType> serializerDelegate) {
        a = serializerDelegate;
    }

    @Override
    public void a(OutputStream out, ObjectType o) throws IOException {
        if (a != null && out != null && o != null) {
            a.a(out, o);
        }
    }

    @Override
    public ObjectType b(InputStream in) throws IOException {
        ObjectType object = null;
        if (a != null && in != null) {
            object = a.b(in);
        }
        return object;
    }
}
