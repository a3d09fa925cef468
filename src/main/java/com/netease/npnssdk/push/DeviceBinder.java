/*
 * Sends a JSON bind request on its own thread and hands the ServerResult back on the main looper.
 * bind does the threading and post builds the request and parses the reply. Every failure path
 * produces code -1.
 */
package com.netease.npnssdk.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.core.ServerResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a device token to the app on the push API server, off the main thread. The answer,
 * {"code":0} or a code with "description", comes back to the callback on the main thread.
 */
public class DeviceBinder {
    private static final String TAG = Logger.tagFor(DeviceBinder.class);

    /**
     * Each call starts a new thread, so concurrent binds run in parallel and their callbacks may
     * arrive in any order.
     */
    public void bind(final String appId, final String ticket, final String deviceToken, final String extra,
                     final BindCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ServerResult result = post(appId, ticket, deviceToken, extra);
                // The callback runs on the main thread, so it may touch views. It must not be
                // null, or the posted runnable throws there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // deviceToken is passed back so the callback knows which token this result
                        // belongs to.
                        callback.onBindResult(result, deviceToken);
                    }
                });
            }
        }, "DeviceBinder").start();
    }

    private ServerResult post(String appId, String ticket, String deviceToken, String extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", deviceToken);
            body.put("ticket", ticket);
            body.put("extra", extra);
        } catch (JSONException e) {
            // A JSON error yields code -1 with the exception message, and no request is sent.
            return new ServerResult(-1, e.getMessage());
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // appId is formatted into the path and the device info query is appended after the fixed
        // version parameter.
        String url = "http://api.pushservice.example/"
                + String.format("sdk/v1/bind/device/%s?v=1.1.5", appId)
                + "&" + DeviceInfo.buildDeviceInfoQuery();
        Reply reply = HttpUtil.post(url, body.toString(), headers);
        // A null reply means no answer arrived; a null body covers non-200 answers.
        if (reply == null || reply.body == null) {
            Logger.error(TAG, "Bind device request failed!");
            // Example: a 500 answer gives ServerResult(-1, "HTTP 500"); no reply at all gives
            // ServerResult(-1, null).
            return new ServerResult(-1, reply == null ? null : "HTTP " + reply.statusCode);
        }
        Bundle parsed = DeviceInfo.parseResponse(reply.body);
        // A response without "code" is read as -1, the same value used for the failures above.
        return new ServerResult(parsed.getInt("code", -1), parsed.getString("description"));
    }
}
