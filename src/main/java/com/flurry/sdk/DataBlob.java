/*
 * Holds one logged event: its id, name, a copy of its parameters, its start time and, for a timed
 * event, the duration set when the timer ends. toBytes writes id as a short, name as UTF, the
 * parameter count as a short, then each key and value cut by IoUtils.truncateTo255, then start
 * time and duration as longs. getSize rebuilds that encoding on every call.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import android.util.Log;

public final class DataBlob {
    private long duration;
    private String eventName;
    private boolean ended;
    private final Map<String, String> params;
    private long startTime;
    private boolean timed;
    private int id;

    public DataBlob(int id, String eventName, Map<String, String> params, long startTime, boolean timed) {
        this.params = new HashMap();
        this.id = id;
        this.eventName = eventName;
        if (params != null) {
            this.params.putAll(params);
        }
        this.startTime = startTime;
        this.timed = timed;
        // An untimed event counts as ended at once; a timed one stays open until endTimer.
        if (this.timed) {
            this.ended = false;
        } else {
            this.ended = true;
        }
    }

    public boolean isTimed() {
        return this.timed;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public boolean matchesEvent(String cachedEvent) {
        // Matches only a timed event with this name whose duration is still zero; a timer ended at
        // its own start time also leaves duration 0, so it still matches.
        return this.timed && this.duration == 0 && this.eventName.equals(cachedEvent);
    }

    public void endTimer(long currentTime) {
        this.ended = true;
        // Takes the same unit as the caller's clock, e.g. started at 1000 and ended at 1250 gives
        // 250; a second call overwrites the duration.
        this.duration = currentTime - this.startTime;
        Logger.log(Log.DEBUG, StringDecoder.decode(""), StringDecoder.decode("") + this.eventName + StringDecoder.decode("") + this.startTime + StringDecoder.decode("") + this.duration + StringDecoder.decode(""));
    }

    /**
     * Merges into the existing parameters; a key already present takes the new value.
     */
    public synchronized void addParams(Map<String, String> moreParams) {
        if (moreParams != null) {
            this.params.putAll(moreParams);
        }
    }

    public synchronized Map<String, String> getParams() {
        return new HashMap(this.params);
    }

    public synchronized void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public int getSize() {
        return toBytes().length;
    }

    public synchronized byte[] toBytes() {
        byte[] byteArray;
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
            // writeShort keeps only the low 16 bits, so an id or parameter count of 65536 is
            // written as 0.
            out.writeShort(this.id);
            out.writeUTF(this.eventName);
            out.writeShort(this.params.size());
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                out.writeUTF(IoUtils.truncateTo255(entry.getKey()));
                out.writeUTF(IoUtils.truncateTo255(entry.getValue()));
            }
            out.writeLong(this.startTime);
            out.writeLong(this.duration);
            out.flush();
            byteArray = buffer.toByteArray();
        } catch (IOException e) {
            // Any IOException gives an empty array, so getSize reports 0 for that event.
            byteArray = new byte[0];
        } finally {
            IoUtils.closeQuietly(out);
        }
        return byteArray;
    }
}
