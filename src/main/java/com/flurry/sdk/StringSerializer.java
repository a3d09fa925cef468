/*
 * Writes a string as bytes in a named charset and reads one back by taking the whole stream.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringSerializer implements Serializer<String> {

    @Override
    public void write(OutputStream out, String s) throws IOException {
        if (out != null && s != null) {
            byte[] bytes = s.getBytes(StringDecoder.decode(""));
            out.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public String read(InputStream in) throws IOException {
        return readString(in);
    }

    public String readString(InputStream in) throws IOException {
        String s = null;
        if (in != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads until end of stream, so the string must be the last thing in it. toString
            // below decodes with the platform default charset.
            IoUtils.copy(in, baos);

            s = baos.toString();
        }
        return s;
    }
}
