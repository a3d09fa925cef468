package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface gx<ObjectType> {
    /**
     * Writes the given object to the outputStream.
     */
    public void a(OutputStream out, ObjectType object) throws IOException;

    /**
     * Reads the object from the inputStream.
     */
    public ObjectType b(InputStream in) throws IOException;
}
