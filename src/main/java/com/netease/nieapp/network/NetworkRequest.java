package com.netease.nieapp.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.netease.nieapp.core.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older version's requests: each runs on a worker thread and hands its answer to a
 * {@link JsonResponseHandler} on the main thread. The screens name fixed hosts; a request goes to
 * the same path on the server that the server-URL setting ({@link ServerConfig}) names.
 */
public class NetworkRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final CookieManager COOKIES = new CookieManager();

    static {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(COOKIES);
        }
    }

    public static void get(String url, RequestParams params, JsonResponseHandler handler) {
        send("GET", serverUrl(url) + (params == null ? "" : "?" + params.toString()), null, handler);
    }

    /** Sends {@code params} form-encoded in the body. */
    public static void post(String url, RequestParams params, JsonResponseHandler handler) {
        send("POST", serverUrl(url), params == null ? "" : params.toString(), handler);
    }

    /** The value of the cookie {@code name} that the server set, or null. */
    public static String getCookie(String name) {
        CookieHandler handler = CookieHandler.getDefault();
        CookieStore store = (handler instanceof CookieManager ? (CookieManager) handler : COOKIES).getCookieStore();
        for (HttpCookie cookie : store.getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    private static void send(final String method, final String target, final String form, final JsonResponseHandler handler) {
        handler.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod(method);
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                } catch (IOException e) {
                    code = 0;
                    body = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int responseCode = code;
                final String responseBody = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResponse(responseCode, responseBody);
                        handler.onFinish();
                    }
                });
            }
        });
    }

    /** {@link #get} under the name some screens use. */
    public static void request(String url, RequestParams params, JsonResponseHandler handler) {
        get(url, params, handler);
    }

    /** The fixed host of {@code url} replaced by the configured server. */
    public static String serverUrl(String url) {
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        return ServerConfig.getServerUrl() + rest;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
