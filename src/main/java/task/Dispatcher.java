package task;

import android.text.TextUtils;

import app.device.AppContext;
import app.http.ErrorCodes;
import app.net2.HttpTransport;
import app.net2.RequestConfig;
import app.net2.RequestPayload;
import app.net2.RequestState;
import app.pay.Environment;
import app.pay.PayHandler;
import app.pay.PayRequest;
import app.pay2.PayProcessor;
import app.payment.net.JsonCrypto;
import app.processing.ProcessorManager;
import app.result.ProcessResult;
import text.codec.StringDecoder;

import com.alipay.android.app.exception.AppErrorException;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a pay task's requests: the window fills the task's {@link PollListener} and calls
 * {@link #dispatch()}; the task's own loop then sends the request through the transport (app/net2) and
 * hands the page it answers to the task's processors, or what went wrong to their handleError.
 */
public class Dispatcher {

    private final TaskRecord task;

    private final PayHandler handler = new PayProcessor();

    /** The requests sent, the last first: going back sends the one after it again. */
    private final LinkedList<Object[]> sent = new LinkedList<Object[]>();

    /** What the last answer tells of the next request: its address, token and session. */
    private RequestState state = new RequestState();

    /** The page the last answer showed. */
    private volatile ProcessResult page;

    Dispatcher(TaskRecord task) {
        this.task = task;
    }

    ProcessResult getPage() {
        return page;
    }

    /** Queues the window's request for the task's loop; false once the task has ended. */
    public boolean dispatch() {
        return task.getTaskState().post();
    }

    /** Sends the request before the current page's again; false on the first page. */
    public boolean goBack() {
        Object[] previous;
        synchronized (this) {
            if (sent.size() < 2) {
                return false;
            }
            sent.removeFirst();
            previous = sent.removeFirst();
        }
        task.getPollListener().restore((NetRequest) previous[0], (JSONObject) previous[1]);
        return dispatch();
    }

    /** The task's first request: the order, with the params the window gave for it. */
    void start(ProcessorManager processors) throws AppErrorException {
        synchronized (this) {
            sent.clear();
            state = new RequestState();
            page = null;
        }
        PollListener request = task.getPollListener();
        NetRequest first = new NetRequest();
        first.getHeader().setContent(task.getTaskState().getPayInfo());
        request.restore(first, JsonCrypto.mergeJson(null, request.getParams()));
        send(processors);
    }

    /** Sends the current request and hands its answer's page, or the failure, to the processors. */
    void send(ProcessorManager processors) throws AppErrorException {
        TaskState taskState = task.getTaskState();
        ProcessResult answer;
        try {
            answer = exchange();
        } catch (Exception e) {
            processors.handleError(taskState, e, Environment.PAY.ordinal());
            return;
        }
        if (answer != null) {
            page = answer;
            processors.process(taskState, answer);
        }
    }

    private ProcessResult exchange() throws Exception {
        PollListener current = task.getPollListener();
        NetRequest request = current.getRequest();
        JSONObject data = current.getData();
        synchronized (this) {
            sent.addFirst(new Object[] { request, data });
        }
        current.restore(new NetRequest(), null);

        RequestConfig config = state.getConfig();
        if (TextUtils.isEmpty(config.getUrl())) {
            config.setUrl(AppContext.getInstance().getClientInfo().getGateway());
        }
        RequestPayload payload = new RequestPayload(config, data, describe(request), new ErrorCodes(null, null),
                Environment.PAY);
        HttpTransport transport = new HttpTransport(AppContext.getInstance().getContext(), payload.getUrl());
        String key = request.getHeader().getKey();
        HttpResponse response = transport.executeRequest(payload.buildPayload(key).toString(), payload.getCallback());
        JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity()));
        PayRequest cell = new PayRequest(payload, state, answer);
        handler.process(cell);
        return handler.preprocess(cell);
    }

    /** The request's kind, header and options, under the protocol's (hidden) names. */
    private JSONObject describe(NetRequest request) throws JSONException {
        NetRequest.Header header = request.getHeader();
        RequestOptions options = task.getRequestOptions();
        JSONObject described = new JSONObject();
        described.put(StringDecoder.decode(""), request.getType());
        described.put(StringDecoder.decode(""), header.getContent());
        described.put(StringDecoder.decode(""), header.getExtra());
        described.put(StringDecoder.decode(""), header.getName());
        described.put(StringDecoder.decode(""), header.getVersion());
        described.put(StringDecoder.decode(""), options.getPrimaryOption());
        described.put(StringDecoder.decode(""), options.getSecondaryOption());
        return described;
    }
}
