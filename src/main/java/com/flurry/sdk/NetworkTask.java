/*
 * Runs one HTTP request on the calling thread. It opens a connection to the set URL with the set
 * timeout, method and headers, lets the listener write the body and read the reply, and records
 * the status code. The listener's onComplete runs last on every path, success or failure, so
 * callers learn the outcome there through getResponseCode or isSuccessful.
 */
package com.flurry.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import android.util.Log;

/**
 * One HTTP exchange: the transfer listener writes the request body and reads the response; the
 * response code stays 0 when no answer came.
 */
public class NetworkTask extends LifecycleRunnable {
    private static final String TAG = NetworkTask.class.getSimpleName();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private int timeout;
    private Method method;
    private TransferListener listener;
    private int responseCode;
    /**
     * Volatile because onCancel may be called from a thread other than the one running the
     * request.
     */
    private volatile boolean cancelled;

    public enum Method {
        POST
    }

    public interface TransferListener {
        void writeRequest(NetworkTask task, OutputStream request) throws Exception;

        void readResponse(NetworkTask task, InputStream response) throws Exception;

        void onComplete(NetworkTask task);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Only 2xx counts: 204 gives true, 301 or 404 give false, and the 0 left by a failed run gives
     * false.
     */
    public boolean isSuccessful() {
        return this.responseCode >= 200 && this.responseCode < 300;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void onCancel() {
        this.cancelled = true;
    }

    @Override
    public void safeRun() {
        HttpURLConnection connection = null;
        this.responseCode = 0;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setConnectTimeout(this.timeout);
            connection.setReadTimeout(this.timeout);
            // URL, method and listener must be set before running. A missing URL or method throws
            // here and is only logged, but a missing listener also fails in the finally block.
            connection.setRequestMethod(this.method.name());
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            try {
                this.listener.writeRequest(this, out);
            } finally {
                // The request body stream is closed before the status code is asked for.
                IoUtils.closeQuietly(out);
            }
            this.responseCode = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null, hence the
            // check below.
            InputStream in = this.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            try {
                if (in != null) {
                    this.listener.readResponse(this, in);
                }
            } finally {
                IoUtils.closeQuietly(in);
            }
        } catch (Exception e) {
            Logger.logWithThrowable(Log.WARN, TAG, "request to " + this.url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            this.listener.onComplete(this);
        }
    }
}
