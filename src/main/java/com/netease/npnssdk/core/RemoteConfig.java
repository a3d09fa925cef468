/*
 * Process-wide static holder of the active ConfigParams, which ConfigRegisterListener reads,
 * together with a ttl and an update time. toJsonString serialises all of these values into one
 * JSON string.
 */
package com.netease.npnssdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    static long updateTime = 0;
    static long ttl = 0;

    /**
     * Starts with the defaults from ConfigParams, so readers see usable values before any load.
     */
    public static ConfigParams params = new ConfigParams();

    /**
     * Returns an empty string when params is null. If a put throws JSONException, the keys added
     * before it are still serialised.
     */
    public static String toJsonString() {
        String res = "";

        if (params != null) {
            JSONObject configObj = new JSONObject();
            try {
                configObj.put("heartbeat_interval", params.heartbeatInterval);
                configObj.put("heartbeat_expiry_count", params.heartbeatExpiryCount);
                configObj.put("launch_probability", params.launchProbability);
                configObj.put("max_reconnect_per_day", params.maxReconnectPerDay);
                configObj.put("max_register_per_day", params.maxRegisterPerDay);
                configObj.put("ttl", ttl);
                configObj.put("udpate_time", updateTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            res = configObj.toString();
        }

        return res;
    }

    public static long getUpdateTime() {
        return updateTime;
    }

    public static long getTtl() {
        return ttl;
    }
}
