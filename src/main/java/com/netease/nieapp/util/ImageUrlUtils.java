/*
 * Builds image URLs for a given size by attaching an ImageUrlOptions operation, or plain query
 * parameters, to a UrlBuilder. The variants differ in format and quality: a fixed quality of 75, a
 * quality from computeQuality, a format with no quality, or neither.
 */
package com.netease.nieapp.util;

import java.util.HashMap;
import java.util.Map;

import text.codec.StringDecoder;

import android.support.annotation.NonNull;

public class ImageUrlUtils {

    /**
     * 640 x 640 = 409600 pixels is above 160000, so computeQuality gives 80.
     */
    public static String buildThumbnailUrl(@NonNull String url) {
        return buildUrlAutoQuality(url, 640, 640);
    }

    public static String buildUrlWithQuality(@NonNull String url, int width, int height) {
        return new UrlBuilder(url).addOperation(
                new ImageUrlOptions(ImageUrlOptions.MODE_NONE)
                .setFormat(StringDecoder.decode(""))
                .setQuality(75)
                .setWidth(width)
                .setHeight(height)
        ).build();
    }

    /**
     * Quality falls as pixel count rises: 95 up to 22500, 80 above 160000, linear in between.
     * Example: 300 x 300 = 90000 gives 80 + (int)(70000 / 137500 * 15) = 80 + 7 = 87.
     */
    public static int computeQuality(int width, int height) {
        int size = width * height;
        if (size <= 22500) {
            return 95;
        } else if (size <= 160000) {
            return 80 + (int)((160000 - size) * 1.0 / (160000 - 22500) * 15);
        } else {
            return 80;
        }
    }

    public static String buildUrlAutoQuality(@NonNull String url, int width, int height) {
        int quality = computeQuality(width, height);
        return new UrlBuilder(url).addOperation(
                new ImageUrlOptions(ImageUrlOptions.MODE_NONE)
                        .setFormat(StringDecoder.decode(""))
                        .setQuality(quality)
                        .setWidth(width)
                        .setHeight(height)
        ).build();
    }

    /**
     * No setQuality here, so buildOption picks the quality from the format: 80 for the one decoded
     * format it checks, otherwise none.
     */
    public static String buildUrlNoFormat(@NonNull String url, int width, int height) {
        return new UrlBuilder(url).addOperation(
                new ImageUrlOptions(ImageUrlOptions.MODE_NONE)
                        .setFormat(StringDecoder.decode(""))
                        .setWidth(width)
                        .setHeight(height)
        ).build();
    }

    public static String buildUrlNoQuality(@NonNull String url, int width, int height) {
        return new UrlBuilder(url).addOperation(
                new ImageUrlOptions(ImageUrlOptions.MODE_NONE)
                        .setWidth(width)
                        .setHeight(height)
        ).build();
    }

    /**
     * Sends the size as string query parameters instead of a fop operation; the keys come from
     * StringDecoder.
     */
    public static String buildUrlWithParams(@NonNull String url, int width, int height) {
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(""), width + "");
        param.put(StringDecoder.decode(""), height + "");
        return new UrlBuilder(url).setParams(param).build();
    }
}
