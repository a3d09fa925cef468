package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class gy implements gx<String> {

    @Override
    public void a(OutputStream out, String s) throws IOException {
        if (out != null && s != null) {
            byte[] bytes = s.getBytes(StringDecoder.decode(""));
            out.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public String b(InputStream in) throws IOException {
        return a(in);
    }

    public String a(InputStream in) throws IOException {
        String s = null;
        if (in != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            hp.a(in, baos);

            s = baos.toString();
        }
        return s;
    }
}
