/*
 * Static accessor that returns the LocationProviderHolder.getInstance() result, typed as the base
 * provider.
 */
package com.baidu.location.netinfo;

public final class LocationProviderUtil {
    public static LocationProviderBase getLocationProvider() {
        return LocationProviderHolder.getInstance();
    }
}
