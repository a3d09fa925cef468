// Stand-in for the Baidu location SDK's LocationProviderHolder (the SDK is not served): its device monitor is not
// rebuilt, so the one instance keeps the base class's answers (nothing running, nothing found).
package com.baidu.location.netinfo;

final class LocationProviderHolder {
    private static final LocationProviderBase INSTANCE = new LocationProviderBase() {
    };

    static LocationProviderBase getInstance() {
        return INSTANCE;
    }
}
