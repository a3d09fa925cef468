package app.pay;

import app.net2.RequestPayload;
import app.net2.RequestState;

import org.json.JSONObject;

/** A request that was sent, with the response's data and the state it hands on to the next request. */
public class PayRequest {

    private final RequestPayload request;

    private final RequestState state;

    private final JSONObject data;

    private String resultCode;

    public PayRequest(RequestPayload request, RequestState state, JSONObject data) {
        this.request = request;
        this.state = state;
        this.data = data;
    }

    public RequestPayload getRequest() {
        return request;
    }

    public RequestState getState() {
        return state;
    }

    public JSONObject getData() {
        return data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
