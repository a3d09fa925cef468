/*
 * Base for one section of a multipart body, plus static helpers that write or measure a whole
 * body. sendPart emits, in order, a boundary line, the disposition header, an optional content
 * type line with its optional extra parameter, an optional transfer encoding line, a blank line,
 * the data and a line break. Subclasses supply the names and the data. The helpers set the same
 * boundary on every part before writing or measuring it, then add a closing boundary line.
 */
package app.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

import text.codec.StringDecoder;

public abstract class Part {

    protected static final String BOUNDARY = "";
    protected static final String CRLF = "\r\n";
    protected static final String VALUE_DELIMITER = "";
    protected static final String BOUNDARY_MARK = "";
    protected static final String NAME_PREFIX = "";
    protected static final String CONTENT_TYPE_PREFIX = "";
    protected static final String FILENAME_PREFIX = "";
    protected static final String TRANSFER_PREFIX = "";
    protected static final byte[] BOUNDARY_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] CRLF_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] VALUE_DELIMITER_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] BOUNDARY_MARK_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] NAME_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] CONTENT_TYPE_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] FILENAME_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    protected static final byte[] TRANSFER_BYTES = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    /**
     * Used when no boundary has been set on the part, and by the helper overloads that take no
     * boundary.
     */
    private static final byte[] DEFAULT_BOUNDARY = BOUNDARY_BYTES;

    /**
     * Set by sendParts and getPartsLength just before each part is used, so a part shared by
     * several bodies keeps whichever boundary was set last.
     */
    private byte[] boundary;

    public abstract String getName();

    public abstract String getContentType();

    public abstract String getFileName();

    public abstract String getTransferEncoding();

    protected byte[] getPartBoundary() {
        return boundary == null ? DEFAULT_BOUNDARY : boundary;
    }

    void setBoundary(byte[] boundary) {
        this.boundary = boundary;
    }

    public boolean isRepeatable() {
        return true;
    }

    protected void sendBoundary(OutputStream outputStream) throws IOException {
        outputStream.write(BOUNDARY_MARK_BYTES);
        outputStream.write(this.getPartBoundary());
        outputStream.write(CRLF_BYTES);
    }

    protected void sendDispositionHeader(OutputStream outputStream) throws IOException {
        outputStream.write(NAME_BYTES);
        outputStream.write(VALUE_DELIMITER_BYTES);
        outputStream.write(EncodingUtils.getAsciiBytes(this.getName()));
        outputStream.write(VALUE_DELIMITER_BYTES);
    }

    /**
     * Writes nothing when the content type is null, and the file name segment appears only after a
     * non-null content type.
     */
    protected void sendFileNameHeader(OutputStream outputStream) throws IOException {
        String contentType = this.getContentType();
        if (contentType != null) {
            outputStream.write(CRLF_BYTES);
            outputStream.write(CONTENT_TYPE_BYTES);
            outputStream.write(EncodingUtils.getAsciiBytes(contentType));
            String fileName = this.getFileName();
            if (fileName != null) {
                outputStream.write(FILENAME_BYTES);
                outputStream.write(EncodingUtils.getAsciiBytes(fileName));
            }
        }
    }

    /**
     * Adds the transfer encoding line only for a non-null value.
     */
    protected void sendContentTypeHeader(OutputStream outputStream) throws IOException {
        String transferEncoding = this.getTransferEncoding();
        if (transferEncoding != null) {
            outputStream.write(CRLF_BYTES);
            outputStream.write(TRANSFER_BYTES);
            outputStream.write(EncodingUtils.getAsciiBytes(transferEncoding));
        }
    }

    /**
     * Ends the header block: the first line break closes the last header, and the second leaves
     * the blank line before the data.
     */
    protected void sendCrlfPair(OutputStream outputStream) throws IOException {
        outputStream.write(CRLF_BYTES);
        outputStream.write(CRLF_BYTES);
    }

    protected void sendCrlf(OutputStream outputStream) throws IOException {
        outputStream.write(CRLF_BYTES);
    }
    
    /**
     * Subclasses may override single steps, but this order stays fixed, and getPartLength repeats
     * it to measure the part.
     */
    public void sendPart(OutputStream outputStream) throws IOException {
        this.sendBoundary(outputStream);
        this.sendDispositionHeader(outputStream);
        this.sendFileNameHeader(outputStream);
        this.sendContentTypeHeader(outputStream);
        this.sendCrlfPair(outputStream);
        this.sendData(outputStream);
        this.sendCrlf(outputStream);
    }
    protected abstract void sendData(OutputStream outputStream) throws IOException;

    protected abstract long getLength() throws IOException;

    /**
     * Measures the headers by rendering them into a buffer in the same order as sendPart and then
     * adds the data's own length, so any change to sendPart's steps must be copied here. A
     * negative data length means unknown and gives -1.
     */
    public long getPartLength() throws IOException {
        if(this.getLength() < 0) {
            return -1;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        this.sendBoundary(byteArrayOutputStream);
        this.sendDispositionHeader(byteArrayOutputStream);
        this.sendFileNameHeader(byteArrayOutputStream);
        this.sendContentTypeHeader(byteArrayOutputStream);
        this.sendCrlfPair(byteArrayOutputStream);
        this.sendCrlf(byteArrayOutputStream);
        return byteArrayOutputStream.size() + this.getLength();
    }

    @Override
    public String toString() {
        return this.getName();
    }


    public static String getMimeType() {
        return StringDecoder.decode("");
    }

    public static void sendParts(OutputStream outputStream, Part[] parts) throws IOException {
        Part.sendParts(outputStream, parts, DEFAULT_BOUNDARY);
    }

    /**
     * Rejects a null parts array and a null or empty boundary. Each part gets the boundary just
     * before it is written, and the body ends with the boundary framed by the mark on both sides,
     * then a line break.
     */
    public static void sendParts(OutputStream outputStream, Part[] parts, byte[] boundary) throws IOException {
        if(parts == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if(boundary == null || boundary.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        for(int i = 0,len=parts.length; i< len ;i++) {
            parts[i].setBoundary(boundary);
            parts[i].sendPart(outputStream);
        }
        outputStream.write(BOUNDARY_MARK_BYTES);
        outputStream.write(boundary);
        outputStream.write(BOUNDARY_MARK_BYTES);
        outputStream.write(CRLF_BYTES);
    }

    public static long getPartsLength(Part[] parts) throws IOException {
        return Part.getPartsLength(parts, DEFAULT_BOUNDARY);
    }

    /**
     * Mirrors sendParts byte for byte: the sum of the part lengths plus the closing line. One
     * unknown part makes the total -1; for parts of 100 and 50 bytes the total is 150 plus two
     * marks, the boundary and a line break.
     */
    public static long getPartsLength(Part[] parts, byte[] boundary) throws IOException {
        if(parts == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        long l = 0L;
        for(int i = 0,len=parts.length; i< len;i++) {
            parts[i].setBoundary(boundary);
            long partLength = parts[i].getPartLength();
            if(partLength < 0) {
                return -1L;
            }
            l+=partLength;
        }

        l += BOUNDARY_MARK_BYTES.length;
        l += boundary.length;
        l += BOUNDARY_MARK_BYTES.length;
        return l+= CRLF_BYTES.length;
    } 
}
