/*
 * Serves content from a byte array held by reference; the length is the array's length, and each
 * openStream call starts a new stream at its first byte.
 */
package app.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayPart implements ContentSource {

    private byte[] data;
    private String name;
    public ByteArrayPart(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
    @Override
    public long getLength() {
        return this.data.length;
    }
    public String getName() {
        return this.name;
    }

    public InputStream openStream() {
        return new ByteArrayInputStream(this.data);
    }
}
