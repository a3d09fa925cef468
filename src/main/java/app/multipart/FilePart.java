/*
 * Multipart part whose body comes from a ContentSource, which may be a file or a byte array. The
 * constructors fill in default type and charset strings when given null, and they reject a null
 * source. On output it adds a filename parameter to the disposition header and copies the source's
 * stream into the body. Its reported length is the source's length.
 */
package app.multipart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

import text.codec.StringDecoder;

public class FilePart extends ContentPart {
    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    public static final String CHARSET = "UTF-8";
    public static final String TRANSFER_ENCODING = "binary";

    protected static final String FILENAME_PARAM = "; filename=";
    private static final byte[] FILENAME_HEADER_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    private ContentSource source;

    public FilePart(String name, ContentSource contentSource, String mimeType, String charset) {
        super(name, mimeType == null ? StringDecoder.decode("") : mimeType, charset == null ? StringDecoder.decode("") : charset, StringDecoder.decode(""));
        if (contentSource == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.source = contentSource;
    }
    public FilePart(String name, ContentSource contentSource){
        this(name , contentSource , null ,null );
    }

    public FilePart(String name, String fileName, File file, String mimeType, String charset) throws FileNotFoundException {
        this(name , new FileSource(fileName , file) ,mimeType , charset);
    }
    @Override
    protected void sendDispositionHeader(OutputStream outputStream) throws IOException {
        super.sendDispositionHeader(outputStream);
        String fileName = this.source.getName();
        if (fileName != null) {
            outputStream.write(FILENAME_HEADER_BYTES);
            outputStream.write(VALUE_DELIMITER_BYTES);
            outputStream.write(EncodingUtils.getAsciiBytes(fileName));
            outputStream.write(VALUE_DELIMITER_BYTES);
        }
    }

    @Override
    protected void sendData(OutputStream outputStream) throws IOException {
        if (this.getLength() == 0) {
            return;
        }
        byte[] buffer = new byte[4096];
        InputStream inputStream = this.source.openStream();
        int read = 0;

        try{
            while((read = inputStream.read(buffer))>=0) {
                outputStream.write(buffer, 0 , read);
            }
        }finally {
            inputStream.close();
        }
    }

    protected ContentSource getSource() {
        return this.source;
    }

    @Override
    protected long getLength() {
        return this.source.getLength();
    }
}
