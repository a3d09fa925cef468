/*
 * Pairs a result code with info text; both constructors store the string "null" in place of a
 * missing info, so info is non-null right after construction.
 */
package com.netease.npnssdk.core;

public class ServerResult {
    public int code;
    public String info;

    public ServerResult(int code) {
        this.code = code;
        this.info = "null";
    }

    public ServerResult(int code, String info) {
        this.code = code;
        this.info = info;

        if (this.info == null) {
            this.info = "null";
        }
    }
}
