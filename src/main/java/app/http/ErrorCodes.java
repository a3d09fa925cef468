package app.http;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/** What a request carries beside its body: the headers the last answer handed on, its content type and body prefix. */
public class ErrorCodes {

    private final String contentType;
    private final String prefix;
    private ArrayList<BasicHeader> headers;

    public ErrorCodes(String contentType, String prefix) {
        this.contentType = contentType;
        this.prefix = prefix;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPrefix() {
        return prefix;
    }

    public ArrayList<BasicHeader> getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] given) {
        ArrayList<BasicHeader> list = new ArrayList<BasicHeader>();
        for (Header header : given) {
            list.add(new BasicHeader(header.getName(), header.getValue()));
        }
        this.headers = list;
    }
}
