/*
 * Content described by its length and name, read through an opened InputStream.
 */
package app.multipart;

import java.io.IOException;
import java.io.InputStream;

public interface ContentSource {

    long getLength();

    String getName();

    InputStream openStream() throws IOException;
}
