package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

public class er_2 {
    private static final String b;
    private String e;
    private final File d;
    private final es_2 c;
    boolean a_5;

    static {
        b = er_2.class.getSimpleName();
    }

    public er_2() {
        this(AppContextHolder.getInstance().getContext());
    }

    public er_2(Context context) {
        this.c = new es_2();
        this.d = context.getFileStreamPath(StringDecoder.decode(""));
        Logger.log(3, b, StringDecoder.decode("") + this.d);
    }

    public synchronized void a() {
        this.d.delete();
        this.e = null;
        this.a_5 = true;
    }

    public synchronized Map<String, List<String>> a(boolean expireOnRead) {
        Map<String, List<String>> data;
        b();
        data = this.c.a(this.e);
        if (expireOnRead) {
            a();
        }
        return data;
    }

    public synchronized void a(String data) {
        this.a_5 = true;
        b(data);
        c();
    }

    private void b(String data) {
        if (data != null) {
            this.e = data;
        }
    }

    private void b() {
        if (!this.a_5) {
            this.a_5 = true;
            Logger.log(4, b, StringDecoder.decode("") + this.d.getAbsolutePath());
            String data = ho.c(this.d);
            Logger.log(3, b, StringDecoder.decode("") + data);
            b(data);
        }
    }

    private void c() {
        ho.a(this.d, this.e);
    }
}
