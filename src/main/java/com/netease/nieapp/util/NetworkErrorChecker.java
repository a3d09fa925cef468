package com.netease.nieapp.util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tells a transfer that failed on the network (no host, refused, reset, timed out) from other
 * failures, so the user can be told to check the connection.
 */
public class NetworkErrorChecker {

    public static boolean isNetworkError(Exception e) {
        return e instanceof UnknownHostException
                || e instanceof SocketException
                || e instanceof SocketTimeoutException;
    }
}
