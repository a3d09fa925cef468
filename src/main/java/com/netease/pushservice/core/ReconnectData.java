package com.netease.pushservice.core;

import java.util.HashMap;
import java.util.Map;

/**
 * What the service last received for one domain: the broadcast and attachment timestamps, and per
 * bound account its specify timestamp and account type. Sent back on reconnect.
 */
public class ReconnectData {
    private String broadcastTimestamp = "0";
    private String attachmentTimestamp = "0";
    private Map timestamps = new HashMap();
    private Map types = new HashMap();

    public String getBroadcastTimestamp() {
        return broadcastTimestamp;
    }

    public void setBroadcastTimestamp(String broadcastTimestamp) {
        this.broadcastTimestamp = broadcastTimestamp;
    }

    public String getAttachmentTimestamp() {
        return attachmentTimestamp;
    }

    public void setAttachmentTimestamp(String attachmentTimestamp) {
        this.attachmentTimestamp = attachmentTimestamp;
    }

    public Map getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(Map timestamps) {
        this.timestamps = timestamps;
    }

    public Map getTypes() {
        return types;
    }

    public void setTypes(Map types) {
        this.types = types;
    }
}
