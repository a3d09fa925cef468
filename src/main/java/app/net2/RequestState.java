package app.net2;

import org.json.JSONObject;

/** What a response tells of the request that follows it: its connection settings and the values the server hands back. */
public class RequestState {

    private final RequestConfig config;

    private JSONObject extra;

    private String status;

    private String label;

    private String cookie;

    private String detail;

    public RequestState() {
        this.config = new RequestConfig();
    }

    public RequestConfig getConfig() {
        return config;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
