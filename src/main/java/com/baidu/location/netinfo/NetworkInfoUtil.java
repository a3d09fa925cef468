/*
 * Static accessor returning the Wi-Fi monitor from NetworkInfoHolder.getInstance(); NetworkTypes
 * calls it to test for Wi-Fi.
 */
package com.baidu.location.netinfo;

public final class NetworkInfoUtil {
    public static WifiMonitorBase getNetworkInfo() {
        return NetworkInfoHolder.getInstance();
    }
}
