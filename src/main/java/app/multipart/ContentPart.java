/*
 * Holds a multipart part's name, content type, charset and transfer encoding, set once in the
 * constructor and returned by Part's getters; it stays abstract, so subclasses supply what else
 * Part asks for.
 */
package app.multipart;

public abstract class ContentPart extends Part {

    private final String name;
    private final String contentType;
    private final String charset;
    private final String transferEncoding;

    public ContentPart(String name, String contentType, String charset, String transferEncoding) {
        // Only the name is required: null throws IllegalArgumentException, while the other three
        // may be null and are returned as given.
        if (name == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.contentType = contentType;
        this.charset = charset;
        this.transferEncoding = transferEncoding;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getFileName() {
        return this.charset;
    }

    @Override
    public String getTransferEncoding() {
        return this.transferEncoding;
    }
}
