/*
 * Turns a TelephonyManager network-type code into a coarse label of "WIFI", "2G", "3G", "4G" or
 * "unknown". The Wi-Fi monitor is consulted before the code, so Wi-Fi takes priority. The class
 * also hands out the location-state instance from LocationStateHolder.
 */
package com.baidu.location.netinfo;

import android.telephony.TelephonyManager;

public final class NetworkTypes {
    public NetworkTypes() {
        super();
    }

    public static LocationStateBase getLocationState() {
        return LocationStateHolder.getInstance();
    }

    public static String getNetworkTypeName(int networkType) {
        String name;
        // When the monitor's isEnabled returns true, the result is "WIFI" whatever networkType
        // holds, and the switch is never reached.
        if(NetworkInfoUtil.getNetworkInfo().isEnabled()) {
            name = "WIFI";
        }
        else {
            // Several constants share each label, for example NETWORK_TYPE_EDGE gives "2G",
            // NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE gives "4G".
            switch(networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    name = "2G";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    name = "3G";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_LTE: {
                    name = "4G";
                    break;
                }

                // Any code not listed above, including NETWORK_TYPE_UNKNOWN, gets "unknown".
                default: {
                    name = "unknown";
                    break;
                }
            }
        }

        return name;
    }
}
