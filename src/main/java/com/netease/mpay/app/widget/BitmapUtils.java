/*
 * Static helpers the login requests use to turn bytes into hex or Base64 text, hash passwords with
 * MD5, and build or parse URL-encoded query strings; none of them keeps state.
 */
package com.netease.mpay.app.widget;

import android.util.Base64;

import com.netease.mpay.app.widget.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Byte and parameter encodings shared by the login requests.
 */
public class BitmapUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes "ff"
            // and every byte gives exactly two lowercase digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character, so "abc" yields the single byte 0xab; a
        // pair that is not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The one-way form (MD5) in which a password is sent.
     */
    public static byte[] encrypt(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as an unchecked exception so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP leaves out line breaks, so the text fits into a single parameter.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * "a=1&b=x+y": each name and value URL-encoded in UTF-8.
     */
    public static String joinParams(ArrayList params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Object item : params) {
                // The list is raw, so an element that is not a NameValuePair throws
                // ClassCastException.
                NameValuePair pair = (NameValuePair) item;
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * The reverse of joinParams; a pair without "=" is kept with an empty value.
     */
    public static HashMap parseParams(String query) {
        if (query == null) {
            return null;
        }
        HashMap params = new HashMap();
        try {
            for (String pair : query.split("&")) {
                // Only the first "=" splits a pair, so "a=b=c" gives name a and value "b=c"; when
                // a name repeats, the last pair wins.
                int pos = pair.indexOf('=');
                String name = pos < 0 ? pair : pair.substring(0, pos);
                String value = pos < 0 ? "" : pair.substring(pos + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
