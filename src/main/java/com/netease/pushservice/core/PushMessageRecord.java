package com.netease.pushservice.core;

import org.json.JSONObject;

/**
 * One received message, kept to drop repeats: two records are equal when they came on the same
 * topic with the same msgId (or, without one, the same content).
 */
public class PushMessageRecord {
    private final String topic;
    private final JSONObject payload;
    private final String key;

    public PushMessageRecord(String topic, JSONObject payload) {
        this.topic = topic;
        this.payload = payload;
        this.key = payload.has("msgId") ? payload.optString("msgId") : payload.toString();
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushMessageRecord)) {
            return false;
        }
        PushMessageRecord other = (PushMessageRecord) o;
        return topic.equals(other.topic) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return topic.hashCode() * 31 + key.hashCode();
    }
}
