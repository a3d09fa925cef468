package task;

import org.json.JSONObject;

/**
 * The request a pay window fills before the task's {@link Dispatcher} sends it: its kind and header, its
 * data, and the params of the task's first request (sent again when the task's pages restart).
 */
public class PollListener {

    private final JSONObject params = new JSONObject();

    private NetRequest request = new NetRequest();

    private JSONObject data;

    public NetRequest getRequest() {
        return request;
    }

    public JSONObject getParams() {
        return params;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** Puts a sent request back, to be sent again. */
    void restore(NetRequest request, JSONObject data) {
        this.request = request;
        this.data = data;
    }
}
