/*
 * Content source backed by a file that is checked at construction to be a readable regular file; a
 * null file is allowed and acts as an empty source with no name.
 */
package app.multipart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import text.codec.StringDecoder;

public class FileSource implements ContentSource {

    private File file = null;
    private String name = null;
    public FileSource(String name, File file) throws FileNotFoundException {
        this.file = file;
        if (this.file != null) {
            if (!this.file.isFile()) {
                throw new FileNotFoundException(StringDecoder.decode(""));
            }
            if (!this.file.canRead()) {
                throw new FileNotFoundException(StringDecoder.decode(""));
            }
            this.name = name;
        }
    }

    /**
     * Read from the file on each call, so it gives the file's size at that moment.
     */
    public long getLength() {
        return this.file != null ? this.file.length() : 0;
    }

    public String getName(){
        return this.name == null? "" : this.name;
    }

    /**
     * Each call opens a new stream, which the caller must close.
     */
    public InputStream openStream() throws IOException {
        return this.file != null ? new FileInputStream(this.file) : new ByteArrayInputStream(new byte[0]);
    }
}
