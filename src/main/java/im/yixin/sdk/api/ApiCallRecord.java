/*
 * Gathers what one API call needs for an error report: the wrapped request, the calling class, a
 * failure message that argument checks fill in, an optional throwable and free-form report fields.
 * The accessors pull the message data and thumbnail out of the request only when it is a
 * send-message envelope; for any other request each of them returns null.
 */
package im.yixin.sdk.api;

/**
 * 一次接口调用的记录，出错时由 ErrorReporter 上报.
 */
public class ApiCallRecord {

    public final Class<?> sourceClass;
    public Throwable throwable;
    public boolean silent;
    public String label;
    public String tag;
    public String separator;
    public String apiType;
    public String category;
    public String extra;
    public byte[] imageData;
    public byte[] attachmentData;
    private final ApiRequest request;
    private String message;

    public ApiCallRecord(ApiRequest request, Class<?> sourceClass) {
        this.request = request;
        this.sourceClass = sourceClass;
    }

    /**
     * Builds a record with no request, so every envelope accessor on it returns null.
     */
    public ApiCallRecord(Class<?> sourceClass, String message, Throwable throwable) {
        this(null, sourceClass);
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The request when it sends a message, else null. */
    public SessionMessages.RequestEnvelope getEnvelope() {
        return request instanceof SessionMessages.RequestEnvelope ? (SessionMessages.RequestEnvelope) request : null;
    }

    public YXMessage.MessageData getMessageData() {
        SessionMessages.RequestEnvelope envelope = getEnvelope();
        // Null when either the envelope or its message is absent.
        return envelope == null || envelope.message == null ? null : envelope.message.messageData;
    }

    /** The thumbnail the message carries, sent along with a report. */
    public byte[] getAttachment() {
        SessionMessages.RequestEnvelope envelope = getEnvelope();
        return envelope == null || envelope.message == null ? null : envelope.message.thumbData;
    }
}
