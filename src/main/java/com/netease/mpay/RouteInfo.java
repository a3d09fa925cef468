/*
 * Serializable holder for a route code and target class, read back by the recharge page as an
 * intent extra; code stays -1 until set, and each setter logs a debug message before storing.
 */
package com.netease.mpay;

import text.codec.StringDecoder;
import java.io.Serializable;

public class RouteInfo implements Serializable {
    public int code = -1;
    public Class targetClass = null;

    public void setCode(int code) {
        Logger.debug(StringDecoder.decode("") + code);
        this.code = code;
    }

    public void setTargetClass(Class targetClass) {
        Logger.debug(StringDecoder.decode(""));
        this.targetClass = targetClass;
    }
}
