/*
 * Picks the camera preview size for the scanner: it returns the first supported size whose
 * dimensions equal the screen's in either orientation, or null when none fits. The metrics arrive
 * with width already made the longer side.
 */
package com.netease.mpay.launcher;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import camera.PreviewManager;

import java.util.List;

class PreviewSizeCallback implements PreviewManager.PreviewCallback {

    final ScanLoginPresenter host;
    final DisplayMetrics metrics;

    PreviewSizeCallback(ScanLoginPresenter host, DisplayMetrics metrics) {
        this.host = host;
        this.metrics = metrics;
    }

    @Override
    public Point chooseSize(List<Camera.Size> supportedPreviewSizes, Point screenResolution) {
        Point result = null;

        for (Camera.Size size : supportedPreviewSizes) {
            // Landscape sizes are compared width to width and portrait sizes crosswise, so both
            // 1920x1080 and 1080x1920 match a 1920x1080 display.
            if (size.width >= size.height) {
                if (size.width == metrics.widthPixels && size.height == metrics.heightPixels) {
                    result = new Point(size.width, size.height);
                    break;
                }
            } else {
                if (size.height == metrics.widthPixels && size.width == metrics.heightPixels) {
                    result = new Point(size.width, size.height);
                    break;
                }
            }
        }

        return result;
    }
}
