package app.result;

import app.net2.RequestPayload;
import app.net2.RequestState;

import org.json.JSONObject;

/**
 * A parsed response: the page that a processor shows. ProcessorManager hands it to the processor
 * registered for its priority (the kind of request it answers).
 */
public abstract class ProcessResult {

    private final RequestPayload request;

    private final RequestState state;

    private JSONObject json;

    private boolean flag;

    protected ProcessResult(RequestPayload request, RequestState state) {
        this.request = request;
        this.state = state;
    }

    /** Whether the task ends with this page; the start page does not. */
    public boolean isDone() {
        return false;
    }

    /** The kind of page; 0 is the start, which opens the window. */
    public int getStatusCode() {
        return 0;
    }

    public String getMessage() {
        return null;
    }

    public void parseJson(JSONObject object) {
        this.json = object;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public RequestPayload getRequest() {
        return request;
    }

    public RequestState getState() {
        return state;
    }

    /** The processor kind: the kind of request this result answers. */
    public int getPriority() {
        return request.getType().ordinal();
    }

    /** Whether there is a page to show. */
    public boolean isEnabled() {
        return json != null;
    }

    /** The page's label, as the response named it. */
    public String getTag() {
        return state == null ? null : state.getLabel();
    }
}
