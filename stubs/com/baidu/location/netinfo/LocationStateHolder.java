// Stand-in for the Baidu location SDK's LocationStateHolder (the SDK is not served): its device monitor is not
// rebuilt, so the one instance keeps the base class's answers (nothing running, nothing found).
package com.baidu.location.netinfo;

final class LocationStateHolder {
    private static final LocationStateBase INSTANCE = new LocationStateBase() {
    };

    static LocationStateBase getInstance() {
        return INSTANCE;
    }
}
