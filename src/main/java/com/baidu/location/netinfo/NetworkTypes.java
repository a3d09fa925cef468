package com.baidu.location.netinfo;

public final class NetworkTypes {
    public NetworkTypes() {
        super();
    }

    public static LocationStateBase getLocationState() {
        return LocationStateHolder.getInstance();
    }

    public static String getNetworkTypeName(int networkType) {
        String name;
        // An enabled Wi-Fi monitor overrides the mobile type, so "WIFI" wins regardless of
        // networkType.
        if(NetworkInfoUtil.getNetworkInfo().isEnabled()) {
            name = "WIFI";
        }
        else {
            // Codes follow Android TelephonyManager NETWORK_TYPE values, e.g. 13 is LTE.
            switch(networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11: {
                    name = "2G";
                    break;
                }

                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15: {
                    name = "3G";
                    break;
                }

                case 13: {
                    name = "4G";
                    break;
                }

                // Zero and any code above 15 give "unknown".
                default: {
                    name = "unknown";
                    break;
                }
            }
        }

        return name;
    }
}
