/*
 * Wraps another serializer so that null inputs skip the work instead of reaching the delegate.
 */
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A null-safe wrapper for serializers.
 */
public class NullSafeSerializer<ObjectType> implements Serializer<ObjectType> {
    protected final Serializer<ObjectType> delegate;

    public NullSafeSerializer(Serializer<ObjectType> serializerDelegate) {
        delegate = serializerDelegate;
    }

    @Override
    public void write(OutputStream out, ObjectType o) throws IOException {
        // A null delegate, stream or object makes write do nothing, writing no bytes.
        if (delegate != null && out != null && o != null) {
            delegate.write(out, o);
        }
    }

    @Override
    public ObjectType read(InputStream in) throws IOException {
        ObjectType object = null;
        // With no delegate or no stream, read returns null.
        if (delegate != null && in != null) {
            object = delegate.read(in);
        }
        return object;
    }
}
