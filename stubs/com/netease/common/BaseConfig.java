// Stand-in for the file-upload SDK's client (the SDK and its storage server can't be had here).
// It posts the stream to the address in the system property "upload.server.url" (default: this
// machine, http://localhost:8080/upload) with the token in
// an "x-upload-token" header, and takes the stored object's address from the reply's Location
// header. Calls return only once the listener has been told the result.
package com.netease.common;

import android.content.Context;

import com.netease.upload.UploadListener;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import upload.ProgressListener;

public class BaseConfig {

    private final String platformCode;
    private final boolean debug;

    public BaseConfig(String platformCode, boolean debug) {
        this.platformCode = platformCode;
        this.debug = debug;
    }

    public void upload(Context context, String token, InputStream in, long length, final UploadListener listener) {
        Reply reply = post(token, in, length, listener);
        if (reply.error != null) {
            listener.onFailure(reply.status, reply.error);
        } else {
            listener.onSuccess(reply.status, reply.location, reply.headers, reply.body);
        }
    }

    public void upload(Context context, String token, InputStream in, long length, final ProgressListener listener) {
        share(context, token, in, length, listener);
    }

    public void share(Context context, String token, InputStream in, long length, final ProgressListener listener) {
        // post only reports progress through this adapter; the result goes to the listener below.
        Reply reply = post(token, in, length, new UploadListener() {
            @Override
            public void onProgress(int current, int total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onSuccess(int statusCode, String url, Header[] headers, String response) {
            }

            @Override
            public void onFailure(int statusCode, String message) {
            }
        });
        if (reply.error != null) {
            listener.onFailure(reply.status, reply.error);
        } else {
            listener.onSuccess(reply.status, reply.location, reply.body);
        }
    }

    private static final class Reply {
        int status;
        String location;
        Header[] headers;
        String body;
        String error;
    }

    private Reply post(String token, InputStream in, long length, UploadListener progress) {
        Reply reply = new Reply();
        String server = System.getProperty("upload.server.url", "http://localhost:8080/upload");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode((int) length);
            conn.setRequestProperty("x-upload-token", token);
            conn.setRequestProperty("x-upload-platform", platformCode);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            int sent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                progress.onProgress(sent, (int) length);
            }
            out.close();
            reply.status = conn.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new BasicHeader(field.getKey(), value));
                    }
                }
            }
            reply.headers = headers.toArray(new Header[headers.size()]);
            reply.location = conn.getHeaderField("Location");
            InputStream body = reply.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            reply.body = body == null ? "" : readAll(body);
            if (reply.status / 100 != 2 || reply.location == null) {
                reply.error = debug ? "upload failed: " + reply.status + " " + reply.body : "upload failed";
            }
        } catch (IOException e) {
            reply.error = e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return reply;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
