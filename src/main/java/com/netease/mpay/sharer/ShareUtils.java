/*
 * Helpers for the sharers: an installed-package test and bitmap shrinking, either by stepping JPEG
 * quality down until the bytes fit a limit or by center-cropping to a square.
 */
package com.netease.mpay.sharer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = false;
        try {
            // getApplicationInfo throws NameNotFoundException for a missing package, which leaves
            // found false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            found = true;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return found;
    }

    public static byte[] compressToLimit(Bitmap bitmap, int sizeLimit) {
        // Tries qualities from 100 down to 10 and returns the first encoding strictly smaller than
        // sizeLimit; with a limit of 32768, 50000 bytes at 100 and 30000 at 90 returns the 90
        // result.
        int[] qualities = new int[]{100, 90, 80, 70, 60, 50, 40, 30, 20, 10};

        byte[] bytes = null;
        for (int i = 0; i < qualities.length; i++) {
            bytes = compressToJpeg(bitmap, qualities[i]);

            if (bytes.length < sizeLimit) {
                break;
            }

            // Clearing here makes the method return null when even quality 10 is too big.
            bytes = null;
        }

        return bytes;
    }

    public static Bitmap cropSquare(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // With a 400x300 bitmap and size 150: edge 300, scale 0.5, crop starts at x 50, y 0,
        // giving a 150x150 result.
        int edge = Math.min(w, h);

        float scale = ((float) size) / edge;
        Matrix m = new Matrix();
        m.setScale(scale, scale);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, Math.max(0, (w - edge) / 2), Math.max(0, (h - edge) / 2), edge, edge, m, true);

        return newBitmap;
    }

    private static byte[] compressToJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

}
