package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class gs {
    private String a;

    private gs() {
    }

    public gs(String value) {
        this.a = value;
    }

    public String a() {
        return this.a;
    }


    public static class a_2 implements gx<gs> {
        @Override
        public void a(OutputStream outputStream, gs item) throws IOException {
            if (outputStream != null && item != null) {
                DataOutputStream dos = new DataOutputStream(outputStream) {
                    @Override
                    public void close() {
                        // Don't do this! It closes the underlying outputStream.
                    }
                };
                dos.writeUTF(item.a);
                dos.flush();
            }
        }

        @Override
        public gs b(InputStream inputStream) throws IOException {
            return a(inputStream);
        }

        public gs a(InputStream inputStream) throws IOException {
            gs record = null;
            if (inputStream != null) {
                DataInputStream dis = new DataInputStream(inputStream) {
                    @Override
                    public void close() {
                        // Don't do this! It closes the underlying inputStream.
                    }
                };
                record = new gs();
                record.a = dis.readUTF();
            }
            return record;
        }

    }
}
