/*
 * Packs and interpolates ARGB colors held in ints, splitting each color into four 8-bit channels.
 */
package com.netease.nieapp.util;

public class ColorUtils {

    public static int combineAlphaAndColor(int alpha, int rgb) {
        // alpha is shifted without a mask, so only 0 to 255 stays inside the top byte. For
        // example, alpha 128 with 0x123456 gives 0x80123456.
        return (alpha << 24) + (rgb & 0x00FFFFFF);
    }

    public static int blendColors(int fromColor, int toColor, float degree) {
        int fromA = (fromColor >> 24) & 0xFF;
        int fromR = (fromColor >> 16) & 0xFF;
        int fromG = (fromColor >> 8) & 0xFF;
        int fromB = fromColor & 0xFF;

        int toA = (toColor >> 24) & 0xFF;
        int toR = (toColor >> 16) & 0xFF;
        int toG = (toColor >> 8) & 0xFF;
        int toB = toColor & 0xFF;

        // degree 0 keeps fromColor's channel and 1 gives toColor's. The cast truncates toward
        // zero, so 0 to 255 at 0.5 gives 127.
        int newA = fromA + (int) ((toA - fromA) * degree);
        int newR = fromR + (int) ((toR - fromR) * degree);
        int newG = fromG + (int) ((toG - fromG) * degree);
        int newB = fromB + (int) ((toB - fromB) * degree);

        int newColor = (newA << 24)
                | (newR << 16)
                | (newG << 8)
                | newB;

        return newColor;
    }

}
