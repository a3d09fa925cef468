package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ew_2 {
    private long g;
    private String c;
    private boolean f;
    private final Map<String, String> a_5;
    private long d;
    private boolean e;
    private int b;

    public ew_2(int type, String eventName, Map<String, String> params, long startTime, boolean timed) {
        this.a_5 = new HashMap();
        this.b = type;
        this.c = eventName;
        if (params != null) {
            this.a_5.putAll(params);
        }
        this.d = startTime;
        this.e = timed;
        if (this.e) {
            this.f = false;
        } else {
            this.f = true;
        }
    }

    public boolean a() {
        return this.e;
    }

    public boolean b() {
        return this.f;
    }

    public boolean a(String cachedEvent) {
        return this.e && this.g == 0 && this.c.equals(cachedEvent);
    }

    public void a(long currentTime) {
        this.f = true;
        this.g = currentTime - this.d;
        Logger.log(3, StringDecoder.decode(""), StringDecoder.decode("") + this.c + StringDecoder.decode("") + this.d + StringDecoder.decode("") + this.g + StringDecoder.decode(""));
    }

    public synchronized void a(Map<String, String> moreParams) {
        if (moreParams != null) {
            this.a_5.putAll(moreParams);
        }
    }

    public synchronized Map<String, String> c() {
        return new HashMap(this.a_5);
    }

    public synchronized void b(Map<String, String> params) {
        this.a_5.clear();
        if (params != null) {
            this.a_5.putAll(params);
        }
    }

    public int d() {
        return e().length;
    }

    public synchronized byte[] e() {
        byte[] byteArray;
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
            out.writeShort(this.b);
            out.writeUTF(this.c);
            out.writeShort(this.a_5.size());
            for (Map.Entry<String, String> entry : this.a_5.entrySet()) {
                out.writeUTF(hp.b(entry.getKey()));
                out.writeUTF(hp.b(entry.getValue()));
            }
            out.writeLong(this.d);
            out.writeLong(this.g);
            out.flush();
            byteArray = buffer.toByteArray();
        } catch (IOException e) {
            byteArray = new byte[0];
        } finally {
            hp.a(out);
        }
        return byteArray;
    }
}
