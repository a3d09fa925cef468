package com.netease.mpay.launcher;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.netease.codescanner.camera.CameraConfigurationManager;

import java.util.List;

class PreviewSizeCallback implements CameraConfigurationManager.CalculatePreviewSizeCallback {

    final ScanLoginPresenter host;
    final DisplayMetrics metrics;

    PreviewSizeCallback(ScanLoginPresenter host, DisplayMetrics metrics) {
        this.host = host;
        this.metrics = metrics;
    }

    @Override
    public Point calculatePreviewSize(List supportedPreviewSizes, Point screenResolution) {
        Point result = null;

        for (Camera.Size size : (List<Camera.Size>) supportedPreviewSizes) {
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
