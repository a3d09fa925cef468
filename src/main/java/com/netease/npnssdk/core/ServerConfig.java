/*
 * Shares one PushConfig, together with its ttl and update time, as static state, and serializes
 * them to a JSON string.
 */
package com.netease.npnssdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

    static long ttl = 0;
    static long updateTime = 0;

    public static PushConfig config = new PushConfig();

    public static long getTtl() {
        return ttl;
    }

    public static long getUpdateTime() {
        return updateTime;
    }

    public static String toJson() {
        // A null config yields an empty string rather than JSON.
        if (config == null)
            return "";

        JSONObject json = new JSONObject();

        try {
            json.put("heartbeat_interval", config.heartbeatInterval);
            json.put("heartbeat_expiry_count", config.heartbeatExpiryCount);
            json.put("launch_probability", config.launchProbability);
            json.put("max_reconnect_per_day", config.maxReconnectPerDay);
            json.put("max_register_per_day", config.maxRegisterPerDay);
            json.put("ttl", ttl);
            json.put("udpate_time", updateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
