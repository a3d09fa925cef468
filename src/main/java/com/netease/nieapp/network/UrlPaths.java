package com.netease.nieapp.network;

import com.netease.nieapp.util.AesKeyLoader;

public class UrlPaths {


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

    public static String getEndpoint21() {
        return AesKeyLoader.decryptString(
                new byte[]{},
                new byte[]{},
                new byte[]{});
    }

}
