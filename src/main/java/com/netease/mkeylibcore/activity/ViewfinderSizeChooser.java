/*
 * Picks a camera preview size equal to the display metrics by trying the listed sizes in order. It
 * returns the first match, or null when none matches, and never reads parentSize.
 */
package com.netease.mkeylibcore.activity;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

import camera.PreviewManager;

class ViewfinderSizeChooser implements PreviewManager.PreviewCallback {

    final QrCodeScanActivity activity;
    final DisplayMetrics metrics;

    ViewfinderSizeChooser(QrCodeScanActivity activity, DisplayMetrics metrics) {
        this.activity = activity;
        this.metrics = metrics;
    }

    @Override
    public Point chooseSize(List<Camera.Size> sizes, Point parentSize) {
        for (Camera.Size size : sizes) {
            // Sizes at least as wide as they are tall are compared as given, and taller sizes with
            // the axes swapped; with metrics of 1920 by 1080, size 1920x1080 matches directly and
            // 1080x1920 matches through the swap.
            if (size.width >= size.height) {
                if (size.width == metrics.widthPixels && size.height == metrics.heightPixels) {
                    return new Point(size.width, size.height);
                }
            } else {
                if (size.width == metrics.heightPixels && size.height == metrics.widthPixels) {
                    return new Point(size.width, size.height);
                }
            }
        }

        // no size matches the display exactly
        return null;
    }
}
