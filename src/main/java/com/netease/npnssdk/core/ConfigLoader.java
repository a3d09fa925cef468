/*
 * Loads the push SDK's configuration into the static fields of RemoteConfig, which every parse
 * overwrites. parseConfig copies known JSON keys into those fields. isLocalConfigValid parses the
 * cached string from LocalStore and then checks its age. loadServerConfig posts to the server,
 * parses the reply's "info" text, stamps the fetch time and saves the result back to LocalStore.
 * fetchConfig hands the work to a ConfigLoadTask together with the caller's listener.
 * LocalStore.init is called before each read or write of the cached string.
 */
package com.netease.npnssdk.core;

import android.content.Context;
import android.os.Bundle;

import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.push.HttpUtil;
import com.netease.npnssdk.push.Reply;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    public static final String TAG = Logger.tagFor(RemoteConfig.class);

    // 检查本地的配置文件是否有效
    static boolean isLocalConfigValid(Context context) {
        LocalStore.init(context);
        String remoteConfig = LocalStore.getRemoteConfig();

        if (remoteConfig == null) {
            Logger.warn(TAG, "No local remote configs!");
            return false;
        }

        // Parsing happens before the age check, so an expired local config has still overwritten
        // RemoteConfig when this returns false.
        boolean ret = parseConfig(remoteConfig);
        if (ret == false ) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000;

        // Times are in seconds: with updateTime 1000 and ttl 3600 the config is valid up to now =
        // 4600 and expired from 4601.
        if (now > (RemoteConfig.updateTime + RemoteConfig.ttl)) {
            Logger.verbose(TAG, "Local config expired!");
            return false;
        }

        return true;
    }

    // 向服务器请求配置文件
    static boolean loadServerConfig(Context context, String serverUrl) {
        Reply reply = HttpUtil.post(serverUrl, null, null);
        if (reply == null || reply.body == null) {
            Logger.error(TAG, "Get config from server failed!");
            return false;
        }

        Bundle parsed = DeviceInfo.parseResponse(reply.body);
        // A missing code reads as -1, so a reply without one counts as a failure.
        int code = parsed.getInt("code", -1);

        if (code != 0) {
            Logger.error(TAG, "Get config from server failed! error code:" + code);
            return false;
        }

        // A missing "info" string reaches parseConfig as null and fails there.
        if (!parseConfig(parsed.getString("info")))
            return false;

        // The update time is set after parsing, replacing any time the server sent, so the ttl
        // counts from this fetch.
        RemoteConfig.updateTime = System.currentTimeMillis() / 1000;

        LocalStore.init(context);
        // The text saved is the re-serialised RemoteConfig, not the raw server reply.
        LocalStore.setRemoteConfig(RemoteConfig.toJsonString());
        return true;
    }

    // 获取配置文件
    public static void fetchConfig(Context context, String url, StateListener listener) {
        new ConfigLoadTask(context, url, listener).execute();
    }

    // 解析配置文件
    public static boolean parseConfig(String content) {
        if (content == null)
            return false;

        try {
            JSONObject json = new JSONObject(content);
            // Optional keys that are absent leave their earlier values in place.
            if (json.has("heartbeat_interval"))
                RemoteConfig.params.heartbeatInterval = json.getInt("heartbeat_interval");

            if (json.has("heartbeat_expiry_count"))
                RemoteConfig.params.heartbeatExpiryCount = json.getInt("heartbeat_expiry_count");

            if (json.has("launch_probability"))
                RemoteConfig.params.launchProbability = json.getDouble("launch_probability");

            if (json.has("max_reconnect_per_day"))
                RemoteConfig.params.maxReconnectPerDay = json.getInt("max_reconnect_per_day");

            if (json.has("max_register_per_day"))
                RemoteConfig.params.maxRegisterPerDay = json.getInt("max_register_per_day");

            // The key is read exactly as spelled here.
            if (json.has("udpate_time"))
                RemoteConfig.updateTime = json.getLong("udpate_time");

            // ttl is required: if it is missing, a JSONException returns false, but the fields set
            // above keep their new values.
            RemoteConfig.ttl = json.getInt("ttl");

        } catch (JSONException e) {
            Logger.error(TAG, "JSONException:" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
