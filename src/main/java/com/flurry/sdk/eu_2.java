package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class eu_2 {
    private int a_5;
    private String e;
    private String d;
    private String c;
    private long b;
    private Throwable f;

    public eu_2(int code, long timestamp, String name, String message, String data, Throwable throwable) {
        this.a_5 = code;
        this.b = timestamp;
        this.c = name;
        this.d = message;
        this.e = data;
        this.f = throwable;
    }

    public int a() {
        return b().length;
    }

    public byte[] b() {
        byte[] byteArray;
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
            out.writeShort(this.a_5);
            out.writeLong(this.b);
            out.writeUTF(this.c);
            out.writeUTF(this.d);
            out.writeUTF(this.e);
            if (this.f != null) {
                if (this.c == StringDecoder.decode("")) {
                    out.writeByte(3);
                } else {
                    out.writeByte(2);
                }
                out.writeByte(2);
                StringBuilder stacks = new StringBuilder("");
                String newline = System.getProperty(StringDecoder.decode(""));
                for (StackTraceElement stackB : this.f.getStackTrace()) {
                    stacks.append(stackB);
                    stacks.append(newline);
                }
                if (this.f.getCause() != null) {
                    stacks.append(newline);
                    stacks.append(StringDecoder.decode(""));
                    for (StackTraceElement stackC : this.f.getCause().getStackTrace()) {
                        stacks.append(stackC);
                        stacks.append(newline);
                    }
                }
                byte[] stackTraceBuffer = stacks.toString().getBytes();
                out.writeInt(stackTraceBuffer.length);
                out.write(stackTraceBuffer);
            } else {
                out.writeByte(1);
                out.writeByte(0);
            }
            out.flush();
            byteArray = buffer.toByteArray();
        } catch (IOException e) {
            byteArray = new byte[0];
        } finally {
            hp.a(out);
        }
        return byteArray;
    }

    public String c() {
        return this.c;
    }
}
