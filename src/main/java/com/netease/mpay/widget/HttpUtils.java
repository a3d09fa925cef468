/*
 * Sends one HTTP request through the Apache HttpClient and returns its status, body and headers.
 * sendRequest prepares the input: for POST, the parameters are form-encoded and read into a byte
 * array; for GET, they are added to the URL with CommonUtils.buildQueryString. It then passes the
 * result to executeRequest, which sets the timeouts, builds the request, copies the headers and
 * reads the response into HttpResponseData. Every failure becomes an HttpRequestException with a
 * numeric code, and an SSL peer error calls isTimeSynced to choose between codes 6 and 8.
 */
package com.netease.mpay.widget;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import text.codec.StringDecoder;

public class HttpUtils {

    // method: 1 = POST, 0 = GET
    public static HttpResponseData sendRequest(int method, String url, HashMap headers, ArrayList params, int connection_timeout,
                                               int socket_timeout) throws HttpRequestException {
        byte[] data = null;
        // For POST, the form entity is encoded with a decoded charset name and read back into
        // bytes, so executeRequest receives a plain byte body.
        if (method == 1) {
            if (params != null && params.size() != 0) {
                UrlEncodedFormEntity entity = null;
                try {
                    entity = new UrlEncodedFormEntity(params, StringDecoder.decode(""));
                    InputStream is = entity.getContent();
                    data = CommonUtils.readStreamBytes(is);
                } catch (UnsupportedEncodingException e) {
                    throw new HttpRequestException(1, e.getMessage());
                } catch (IOException e) {
                    throw new HttpRequestException(4, e.getMessage());
                }
            }
        } else if (method == 0) {
            if (params != null && params.size() != 0) {
                // A URL that already contains the decoded marker is rejected with code 4 instead
                // of having a second query string added.
                if (url.contains(StringDecoder.decode(""))) {
                    throw new HttpRequestException(4, StringDecoder.decode(""));
                } else {
                    url += StringDecoder.decode("") + CommonUtils.buildQueryString(params);
                }
            }
        } else {
            // Any method other than 0 or 1 is rejected with code 5 before any connection is made.
            throw new HttpRequestException(5, method + StringDecoder.decode(""));
        }

        return executeRequest(method, url, headers, data, connection_timeout, socket_timeout);
    }

    public static HttpResponseData executeRequest(int method, String url, HashMap headers, byte[] data, int connection_timeout,
                                                  int socket_timeout) throws HttpRequestException {
        // set timeout
        BasicHttpParams http_params = new BasicHttpParams();
        // Both timeouts are in milliseconds and apply only to the client created below.
        HttpConnectionParams.setConnectionTimeout(http_params, connection_timeout);
        HttpConnectionParams.setSoTimeout(http_params, socket_timeout);

        // do request
        HttpClient httpClient = new DefaultHttpClient(http_params);
        HttpUriRequest http_request = null;
        try {
            if (method == 1) {
                http_request = new HttpPost(url);
                // An empty or null body sends a POST without an entity.
                if (data != null && data.length != 0) {
                    ByteArrayEntity entity = new ByteArrayEntity(data);
                    ((HttpPost) http_request).setEntity(entity);
                }
            } else if (method == 0) {
                http_request = new HttpGet(url);
            } else {
                throw new HttpRequestException(5, method + StringDecoder.decode(""));
            }
        } catch (IllegalArgumentException e) {
            // The request constructors throw IllegalArgumentException for a malformed URL; this is
            // mapped to code 7 with the URL in the message.
            throw new HttpRequestException(7, StringDecoder.decode("") + url);
        }

        if (headers != null && headers.size() > 0) {
            // Header keys and values must be Strings, because of the unchecked cast of the raw
            // map.
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                http_request.setHeader(entry.getKey(), entry.getValue());
            }
        }

        int statusCode;
        byte[] result;
        HashMap response_headers;
        try {
            HttpResponse response = httpClient.execute(http_request);
            statusCode = response.getStatusLine().getStatusCode();
            InputStream is = response.getEntity().getContent();
            result = is != null ? CommonUtils.readStreamBytes(is) : null;
            response_headers = new HashMap();
            for (Header header : response.getAllHeaders()) {
                // When several response headers share a name, only the last value is kept.
                response_headers.put(header.getName(), header.getValue());
            }
        } catch (ClientProtocolException e) {
            throw new HttpRequestException(4, e.getMessage());
        } catch (SSLPeerUnverifiedException e) {
            // An unverified SSL peer gives code 6 when the device clock looks correct and code 8
            // when it is more than six hours off.
            throw new HttpRequestException(isTimeSynced() ? 6 : 8, e.getMessage());
        } catch (IOException e) {
            throw new HttpRequestException(3, e.getMessage());
        }

        HttpResponseData responseData = new HttpResponseData();
        responseData.statusCode = statusCode;
        responseData.body = result;
        responseData.headers = response_headers;
        return responseData;
    }

    private static boolean isTimeSynced() {
        URLConnection uc = null;
        try {
            URL url = new URL(StringDecoder.decode(""));
            uc = url.openConnection();
            uc.connect();
            long ld = uc.getDate();
            // getDate returns 0 when there is no Date header, and that counts as synced. Otherwise
            // the clock is accepted if it is within 21,600,000 ms (six hours) of the server time.
            return ld == 0 || Math.abs(ld - Calendar.getInstance().getTimeInMillis()) < 60 * 60 * 1000 * 6;
        } catch (Exception e) {
            // ignore invalid result
        } finally {
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        // Reached only when the check itself fails, so an unreachable server counts as in sync.
        return true;
    }

    public static final class HttpResponseData {
        public int statusCode;
        public byte[] body;
        public HashMap headers;
    }

    /**
     * The message passed to the superclass is a decoded prefix plus the code, while the detail
     * text is kept in a separate field for getDetailMessage.
     */
    public static final class HttpRequestException extends Exception {
        private int code;
        private String message;

        public HttpRequestException(int code, String message) {
            super(StringDecoder.decode("") + code);
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return this.code;
        }

        public String getDetailMessage() {
            // Chooses a decoded prefix for each code. Codes 6 and 8 share one prefix, and code 7
            // and any unknown code use the default.
            switch (this.code) {
                case 1:
                    return StringDecoder.decode("") + this.message;
                case 2:
                    return StringDecoder.decode("") + this.message;
                case 3:
                    return StringDecoder.decode("") + this.message;
                case 4:
                    return StringDecoder.decode("") + this.message;
                case 5:
                    return StringDecoder.decode("") + this.message;
                case 6:
                case 8:
                    return StringDecoder.decode("") + this.message;
                default:
                    return StringDecoder.decode("") + this.message;
            }
        }
    }

}
