package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer<ObjectType> {
    /**
     * Writes the given object to the outputStream.
     */
    public void write(OutputStream out, ObjectType object) throws IOException;

    /**
     * Reads the object from the inputStream.
     */
    public ObjectType read(InputStream in) throws IOException;
}
