/*
 * Turns an image url into urls that ask for a size, format and quality, by chaining UrlBuilder
 * with an ImageUrlBuilder operation. For the adaptive JPEG form, qualityFor lowers the quality
 * from 95 to 80 as the pixel count grows. getCachedUrl keeps one result per source url in a shared
 * LRU cache. It chooses between the url itself and the signedUrl form by network type.
 */
package com.netease.nieapp.util;

import android.util.LruCache;

import java.util.HashMap;

public class ImageUrls
{

    /**
     * Keyed by the source url alone and holds up to 1000 entries, so the width, height and network
     * type of the first call for a url decide what later calls get.
     */
    private static final LruCache<String, String> cache = new LruCache<>(1000);

    public static String buildUrlWithMap(String url, int width, int height)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("", "" + width);
        map.put("", "" + height);
        return new UrlBuilder(url)
            .setParams(map)
            .build();
    }

    public static String buildUrl(String url, int width, int height)
    {
        return new UrlBuilder(url).addOperation(new ImageUrlBuilder(0)
            .setWidth(width)
            .setHeight(height))
            .build();
    }

    public static String getCachedUrl(String url, int width, int height)
    {
        String finalUrl = cache.get(url);
        if (finalUrl == null) {
            // Network type 1 stores the url unchanged; any other type stores the sized JPEG form
            // from signedUrl.
            if (NetworkUtils.getNetworkType() == 1) {
                finalUrl = url;
                cache.put(url, finalUrl);
            } else {
                finalUrl = signedUrl(url, width, height);
                cache.put(url, finalUrl);
            }
        }
        return finalUrl;
    }

    public static String[] buildUrlPair(String url, int width, int height)
    {
        return new String[] {
            url,
            signedUrl(url, width, height)
        };
    }

    public static String smallImageUrl(String url)
    {
        return buildUrl(url, 390, 390);
    }

    public static String adaptiveJpegUrl(String url, int width, int height)
    {
        int quality = qualityFor(width, height);
        return new UrlBuilder(url)
            .addOperation(new ImageUrlBuilder(0)
                .setFormat("jpeg")
                .setQuality(quality)
                .setWidth(width)
                .setHeight(height))
            .build();
    }

    /**
     * Pixel counts up to 22500 keep 95 and counts above 160000 get 80. In between, quality falls
     * linearly from 95 toward 80 and is truncated: 300x300 = 90000 gives 80 + (int)(70000 / 137500
     * * 15 = 7.6) = 87.
     */
    public static int qualityFor(int width, int height)
    {
        int quality = 95;
        final int MAX_HIGH_QUALITY_SIZE = 22500;
        final int LEAST_QUALITY_SIZE = 160000;
        final int MIN_QUALITY_RANGE = 80;
        final int QUALITY_VALUE_RANGE = 15;
        final int LEAST_QUALITY = 80;
        int size = width * height;
        if (size > MAX_HIGH_QUALITY_SIZE) {
            if (size > LEAST_QUALITY_SIZE) {
                quality = LEAST_QUALITY;
            } else {
                quality = MIN_QUALITY_RANGE
                    + (int) (1.0 * (LEAST_QUALITY_SIZE - size) / (LEAST_QUALITY_SIZE - MAX_HIGH_QUALITY_SIZE)
                    * QUALITY_VALUE_RANGE);
            }
        }
        return quality;
    }

    public static String defaultImageUrl(String url)
    {
        // 640x640 is 409600 pixels, above the upper bound in qualityFor, so this always asks for
        // quality 80.
        return adaptiveJpegUrl(url, 640, 640);
    }

    public static String jpegUrl(String url, int width, int height)
    {
        return new UrlBuilder(url)
            .addOperation(new ImageUrlBuilder(0)
                .setFormat("jpeg")
                .setQuality(75)
                .setWidth(width)
                .setHeight(height))
            .build();
    }

    public static String signedUrl(String url, int width, int height)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("", "" + width);
        map.put("", "" + height);
        return jpegUrl(new UrlBuilder(url)
            .setParams(map).build(), width, height);
    }

}
