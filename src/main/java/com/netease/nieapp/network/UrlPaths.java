/*
 * Supplies strings produced at run time by AesKeyLoader.decryptString from three byte arrays per
 * getter, and gives request header names as aliases onto those getters. Nothing is cached in this
 * class, so each call decrypts again and returns whatever decryptString yields at that moment. The
 * named key getters forward to the numbered getters, so changing what a numbered getter returns
 * also changes every header name aliased to it.
 */
package com.netease.nieapp.network;

import com.netease.nieapp.util.AesKeyLoader;

public class UrlPaths {


    /**
     * Each numbered getter passes its own three byte arrays to decryptString, and holds no state
     * between calls.
     */
    public static String getEndpoint01() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint02() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint03() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint04() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    /**
     * Getter 05 is not reached through any named key getter in this class.
     */
    public static String getEndpoint05() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint06() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint07() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint08() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint09() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint10() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint11() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint12() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint13() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint14() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint15() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint16() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint17() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint18() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint19() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    public static String getEndpoint20() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

    /**
     * Getter 21 has no named key alias in this class; it is reached only by calling it directly.
     */
    public static String getEndpoint21() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }


    // The request headers' names are hidden among the endpoints above: each name takes the next
    // one in the order NieAppRequest reads them (05 is the signing key of RequestSigner).

    public static String getOsNameKey() {
        // The named getters only forward, so a header name is exactly the string the matching
        // numbered getter returns.
        return getEndpoint01();
    }

    public static String getAppVersionCodeKey() {
        return getEndpoint02();
    }

    public static String getChannelKey() {
        return getEndpoint03();
    }

    public static String getBrandKey() {
        return getEndpoint04();
    }

    /**
     * From here the alias skips one: the fifth name, getManufacturerKey, reads getter 06, and each
     * later name reads the getter one above its own position.
     */
    public static String getManufacturerKey() {
        return getEndpoint06();
    }

    public static String getProductKey() {
        return getEndpoint07();
    }

    public static String getModelKey() {
        return getEndpoint08();
    }

    public static String getBuildDisplayKey() {
        return getEndpoint09();
    }

    public static String getLocaleKey() {
        return getEndpoint10();
    }

    public static String getScreenSizeKey() {
        return getEndpoint11();
    }

    public static String getDensityKey() {
        return getEndpoint12();
    }

    public static String getSdkVersionKey() {
        return getEndpoint13();
    }

    public static String getAppChannelKey() {
        return getEndpoint14();
    }

    public static String getUserIdKey() {
        return getEndpoint15();
    }

    public static String getNicknameKey() {
        return getEndpoint16();
    }

    public static String getTokenKey() {
        return getEndpoint17();
    }

    /**
     * Reads getter 18, the fifteenth named alias plus the skipped 05.
     */
    public static String getSignatureKey() {
        return getEndpoint18();
    }

    /**
     * Reads getter 19, following the same offset as getSignatureKey.
     */
    public static String getNonceKey() {
        return getEndpoint19();
    }

    /**
     * The last alias reads getter 20, closing the run of 06 through 20 that started with
     * getManufacturerKey.
     */
    public static String getStaticResourceVersionKey() {
        return getEndpoint20();
    }
}
