/*
 * HTTP entity that writes a set of parts as one multipart body, leaving the layout to Part and
 * supplying a single boundary for both the body and the content type header. The boundary is fixed
 * on first use: it is taken from the HTTP parameters when one is set there, and otherwise it is
 * random. It is then reused so that header, body and length agree. The whole body can also be
 * built in memory through getContent.
 */
package app.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;

import text.codec.StringDecoder;

public class MultipartEntity extends AbstractHttpEntity {

    private static byte[] BOUNDARY_CHARS = EncodingUtils.getAsciiBytes(StringDecoder.decode(""));
    public static final String BOUNDARY_PREFIX = "";
    private static final String BOUNDARY_SUFFIX = "";

    protected Part[] parts;
    /**
     * Cached boundary bytes; null until getContentBytes first runs.
     */
    private byte[] content;
    private HttpParams params;
    private boolean written = false;

    public MultipartEntity(Part[] parts) {
        this.setContentType(StringDecoder.decode(""));
        if (parts == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.parts = parts;
        this.params = null;
    }

    /**
     * Unlike the other constructor, this one requires HTTP parameters, and getContentBytes may
     * read a boundary from them.
     */
    public MultipartEntity(Part[] parts, HttpParams httpParams) {
        if (parts == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (httpParams == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.parts = parts;
        this.params = httpParams;
    }

    /**
     * Random boundary of 30 to 40 bytes, since nextInt(11) adds 0 to 10, with each byte drawn from
     * BOUNDARY_CHARS.
     */
    public static byte[] generateBoundary() {
        Random random = new Random();
        byte[] boundary = new byte[30 + random.nextInt(11)];
        for (int i = 0; i < boundary.length; ++i) {
            boundary[i] = BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)];
        }
        return boundary;
    }

    /**
     * Caching matters here: a second random boundary would make the header name one boundary while
     * the body uses another.
     */
    protected byte[] getContentBytes() {
        if (this.content == null) {
            String value = null;
            if (this.params != null) {
                value = (String)this.params.getParameter(StringDecoder.decode(""));
            }
            if (value != null) {
                this.content = EncodingUtils.getAsciiBytes(value);
            } else {
                this.content = MultipartEntity.generateBoundary();
            }
        }
        return this.content;
    }

    /**
     * True only when every part is repeatable; an empty array counts as repeatable.
     */
    public boolean isRepeatable() {
        for (int i = 0; i < this.parts.length; ++i) {
            if(!this.parts[i].isRepeatable()){
                return false;
            }
        }
        return true;
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        Part.sendParts(outputStream, this.parts, this.getContentBytes());
    }

    public Header getContentType() {
        StringBuffer stringBuffer = new StringBuffer(StringDecoder.decode("")).append(StringDecoder.decode("")).append(EncodingUtils.getAsciiString(this.getContentBytes()));
        return new BasicHeader(StringDecoder.decode(""), stringBuffer.toString());
    }

    /**
     * Gives -1 when any part reports a negative length, and 0 when measuring throws.
     */
    public long getContentLength() {
        try{
            return Part.getPartsLength(this.parts, this.getContentBytes());
        }catch (Exception e){}
        return 0;
    }

    /**
     * A non-repeatable entity can be read through here only once; writeTo does not set the flag.
     */
    public InputStream getContent() throws IOException, IllegalStateException {
        if (!this.isRepeatable() && this.written) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.written = true;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Part.sendParts(byteArrayOutputStream, this.parts, this.getContentBytes());
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    public boolean isStreaming() {
        return false;
    }

}
