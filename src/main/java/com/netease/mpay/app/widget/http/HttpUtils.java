/*
 * Helpers shared by the HTTP clients: buildQuery joins NameValuePair items into a URL-encoded
 * query string, and readAll drains a stream into a byte array.
 */
package com.netease.mpay.app.widget.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpUtils {
    /**
     * Every Java platform must support UTF-8, so this call returns the encoded string rather than
     * falling through the catch.
     */
    static String buildQuery(final ArrayList data) {
        String uri = null;
        try {
            uri = buildQuery(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return uri;
    }

    static String buildQuery(final ArrayList data, final String encoding)
            throws UnsupportedEncodingException {
        String uri = "";
        final StringBuilder b = new StringBuilder();
        // Each element must be a NameValuePair. For example, pairs ("a","1 2") and ("b","x&y")
        // give "a=1+2&b=x%26y", and an empty list gives "".
        for (int i = 0; i < data.size(); i++) {
            NameValuePair pair = (NameValuePair) data.get(i);
            if (i != 0) {
                b.append("&");
            }
            b.append(URLEncoder.encode(pair.getName(), encoding));
            b.append("=");
            b.append(URLEncoder.encode(pair.getValue(), encoding));
        }

        uri = b.toString();
        return uri;
    }

    static byte[] readAll(final InputStream in)
            throws IOException {
        final ByteArrayOutputStream byteArrayBuffer = new ByteArrayOutputStream();

        final byte[] buffer = new byte[16 * 1024];
        int readCount;
        // Reads in 16 KiB chunks until end of stream; the stream is not closed here.
        while ((readCount = in.read(buffer, 0, buffer.length)) != -1) {
            byteArrayBuffer.write(buffer, 0, readCount);
        }

        byteArrayBuffer.flush();
        return byteArrayBuffer.toByteArray();
    }
}
