/*
 * Mutable holder for the values that ReportBlock(ReportData) reads through these getters when it
 * builds a report block. Setters store references as given and getters return them unchanged, so
 * changes made later to a passed map or list show up in any block built afterwards.
 */
package com.flurry.sdk;

import android.location.Location;

import java.util.List;
import java.util.Map;

/**
 * Holds the values of a report that are serialized into a ReportBlock.
 */

public class ReportData {
    /**
     * When null, the block carries a false flag and no coordinates.
     */
    private Location location;
    /**
     * Each entry contributes its key and its EventInfo.value; a null map writes a count of 0.
     */
    private Map<String, EventInfo> eventCounts;
    private Map<String, String> params;
    private List<DataBlob> payloads;
    /**
     * Only the leading chunks whose summed getSize stays within ReportBlock's ceiling are written.
     */
    private List<FrameChunk> chunks;

    /**
     * Boxed so that null can mean absent; a null value writes a false flag instead of a long.
     */
    private Long duration;
    /**
     * Must be non-null before a block is built, like appVersion, osVersion and userAgent, because
     * writeUTF rejects null.
     */
    private String sessionId;
    private String appVersion;
    private String osVersion;
    private String userAgent;

    /**
     * -1 is what gets written when the setter was never called; the same holds for the other -1
     * defaults below.
     */
    private long startTime = -1;
    private long lastUpdate = -1;
    private long sentTime = -1;

    /**
     * platform and category are written with writeByte, so only their low 8 bits reach the block,
     * while priority is written as a full int.
     */
    private int platform = -1;
    private int category = 0;
    private int priority = -1;

    private byte level = -1;
    private byte gender = -1;
    private boolean flagged = false;

    /**
     * Written as an int just before the chunk count.
     */
    private int lastId = -1;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getSentTime() {
        return this.sentTime;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return this.category;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public byte getLevel() {
        return this.level;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public byte getGender() {
        return this.gender;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getDuration() {
        return this.duration;
    }

    public void setEventCounts(Map<String, EventInfo> eventCounts) {
        this.eventCounts = eventCounts;
    }

    public Map<String, EventInfo> getEventCounts() {
        return this.eventCounts;
    }

    public void setPayloads(List<DataBlob> payloads) {
        this.payloads = payloads;
    }

    public List<DataBlob> getPayloads() {
        return this.payloads;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getLastId() {
        return this.lastId;
    }

    public void setChunks(List<FrameChunk> chunks) {
        this.chunks = chunks;
    }

    public List<FrameChunk> getChunks() {
        return this.chunks;
    }

}
