// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): one located fix.
package com.baidu.location;

public class BDLocation {
    /** a positioning result */
    public static final int TypeNetWorkLocation = 161;
    /** no fix could be had */
    public static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
