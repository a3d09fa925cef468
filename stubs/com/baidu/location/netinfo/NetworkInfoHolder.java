// Stand-in for the Baidu location SDK's NetworkInfoHolder (the SDK is not served): its device monitor is not
// rebuilt, so the one instance keeps the base class's answers (nothing running, nothing found).
package com.baidu.location.netinfo;

final class NetworkInfoHolder {
    private static final WifiMonitorBase INSTANCE = new WifiMonitorBase() {
    };

    static WifiMonitorBase getInstance() {
        return INSTANCE;
    }
}
