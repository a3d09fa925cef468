/*
 * Holds one logged event, optionally with a Throwable, and serializes it into a fixed binary
 * record with DataOutputStream. The record carries the id, timestamp and three strings, two marker
 * bytes, and for a throwable a length-prefixed block of stack trace text. getSize builds the whole
 * record to measure it.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FrameChunk {
    private int id;
    private String errorClass;
    private String message;
    private String name;
    private long timestamp;
    private Throwable throwable;

    public FrameChunk(int id, long timestamp, String name, String message, String errorClass, Throwable throwable) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.message = message;
        this.errorClass = errorClass;
        this.throwable = throwable;
    }

    /**
     * Serializes the full record on each call, so its cost grows with the stack trace size.
     */
    public int getSize() {
        return toBytes().length;
    }

    public byte[] toBytes() {
        byte[] byteArray;
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);
            // writeShort keeps only the low 16 bits, so an id of 70000 is stored as 4464.
            out.writeShort(this.id);
            out.writeLong(this.timestamp);
            out.writeUTF(this.name);
            out.writeUTF(this.message);
            out.writeUTF(this.errorClass);
            // With a throwable the first marker byte is 3 when name is the same object as a
            // decoded constant and 2 otherwise; without one the markers are 1 then 0.
            if (this.throwable != null) {
                if (this.name == StringDecoder.decode("")) {
                    out.writeByte(3);
                } else {
                    out.writeByte(2);
                }
                out.writeByte(2);
                StringBuilder stacks = new StringBuilder("");
                String newline = System.getProperty(StringDecoder.decode(""));
                // Each frame of the throwable, then of its direct cause after a blank line and a
                // decoded header, is appended followed by the system line separator.
                for (StackTraceElement stackB : this.throwable.getStackTrace()) {
                    stacks.append(stackB);
                    stacks.append(newline);
                }
                if (this.throwable.getCause() != null) {
                    stacks.append(newline);
                    stacks.append(StringDecoder.decode(""));
                    for (StackTraceElement stackC : this.throwable.getCause().getStackTrace()) {
                        stacks.append(stackC);
                        stacks.append(newline);
                    }
                }
                byte[] stackTraceBuffer = stacks.toString().getBytes();
                // The byte length is written before the text so a reader knows how many bytes of
                // stack text follow.
                out.writeInt(stackTraceBuffer.length);
                out.write(stackTraceBuffer);
            } else {
                out.writeByte(1);
                out.writeByte(0);
            }
            out.flush();
            byteArray = buffer.toByteArray();
        } catch (IOException e) {
            // On an IOException the record becomes an empty array, which makes getSize return 0.
            byteArray = new byte[0];
        } finally {
            IoUtils.closeQuietly(out);
        }
        return byteArray;
    }

    public String getName() {
        return this.name;
    }
}
