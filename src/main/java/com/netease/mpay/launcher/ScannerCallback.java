/*
 * Connects the code scanner's events to ScanLoginPresenter. A decode is handled only while the
 * host reports network: it gives sound and vibration feedback, then either starts LoginTask or
 * shows a recoverable error. Camera errors stop scanning and show an error that closes the page.
 * When the camera is ready, the decoding window is sized from the on-screen frame view.
 */
package com.netease.mpay.launcher;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.ResourceIds;

import codescanner.CodeScannerBase;
import codescanner.ScanConfig;

class ScannerCallback extends CodeScannerBase {
    final ScanLoginPresenter host;

    ScannerCallback(ScanLoginPresenter host, Context context, SurfaceView previewSV, ScanConfig config) {
        super(context, previewSV, config);
        this.host = host;
    }

    @Override
    protected void onScanFailure(CodeScannerBase.DecodeResult decodeResult) {

    }

    @Override
    protected void onScanSuccess(CodeScannerBase.DecodeResult decodeResult) {
        // Scans arriving while networkAvailable is false are ignored, and restarting the preview
        // lets the next scan come in.
        if (host.networkAvailable) {
            Logger.log(text.codec.StringDecoder.decode("") + decodeResult.result.getBarcodeFormat().name() + text.codec.StringDecoder.decode("")
                    + decodeResult.result.getText());

            host.scanFeedback.playSound();
            host.scanFeedback.vibrate();

            String result = decodeResult.result.getText();

            // parseScanResult may store the scanned URL on the host, and LoginTask then sends it
            // to the server.
            if (host.parseScanResult(result)) {
                host.new LoginTask().execute();
            } else {
                String title = host.resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_title);
                host.showScanError(title, false);
            }
        } else {
            host.scanner.restartPreview();
        }

    }

    @Override
    public void onError(String message) {
        host.scanner.stop();
        String title = host.resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err);
        // Passing true makes the dialog's button finish the page instead of restarting the
        // preview.
        host.showScanError(title, true);
    }

    @Override
    protected void onCameraReady() {

        View frameView = host.activity.findViewById(ResourceIds.Ids.netease_mpay__login_codescanner_frame);
        View previewView = host.activity.findViewById(ResourceIds.Ids.netease_mpay__login_codescanner_preview);

        if (frameView != null) {

            int previewWidth = previewView.getWidth();
            int previewHeight = previewView.getHeight();
            int frameWidth = frameView.getWidth();
            int frameHeight = frameView.getHeight();

            int frameLeft = host.getLeftOffset(frameView, ResourceIds.Ids.netease_mpay__login_codescanner_root);
            int frameTop = host.getTopOffset(frameView, ResourceIds.Ids.netease_mpay__login_codescanner_root);

            int top = frameTop;
            int left = frameLeft;
            // Right and bottom are the margins from the frame to the preview's far edges. For
            // example, a preview 1080 wide with a 600-wide frame at left 240 gives right 240.
            int right = previewWidth - frameLeft - frameWidth;
            int bottom = previewHeight - frameTop - frameHeight;

            Logger.log(text.codec.StringDecoder.decode("") + left + text.codec.StringDecoder.decode("") + top + text.codec.StringDecoder.decode("") + right + text.codec.StringDecoder.decode("") + bottom);

            // adjust crop window's position/width/height as need.
            host.scanner.setFramingRect(left, top, right, bottom);
        } else {// use default preview mask if we do not find the viewfinderView.
            host.scanner.setFramingRect(0, 90, 0, 90);
        }

    }

}
