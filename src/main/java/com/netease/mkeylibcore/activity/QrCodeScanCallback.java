/*
 * Connects the code scanner to QrCodeScanActivity. When the camera is ready, it sets the scanner's
 * framing rect from the frame view's position inside the preview. A decoded scan passes its text
 * to handleScanResult, failed decodes are ignored, and errors are shown in a dialog. The framing
 * rect is passed as four margins, left, top, right and bottom, measured within the preview view.
 */
package com.netease.mkeylibcore.activity;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import codescanner.CodeScannerBase;
import codescanner.ScanConfig;
import text.codec.StringDecoder;
import com.netease.nieapp.R;

class QrCodeScanCallback extends CodeScannerBase {

    final QrCodeScanActivity activity;

    QrCodeScanCallback(QrCodeScanActivity activity, Context context, SurfaceView previewView, ScanConfig scanConfig) {
        super(context, previewView, scanConfig);
        this.activity = activity;
    }

    @Override
    protected void onCameraReady() {
        View frameView = this.activity.findViewById(R.id.frame);
        View root = this.activity.findViewById(R.id.preview);
        // If either view is missing from the layout, all four margins are passed as zero.
        if (frameView == null || root == null) {
            this.activity.scanner.setFramingRectInternal(0, 0, 0, 0, false);
        } else {
            int rootWidth = root.getWidth();
            int rootHeight = root.getHeight();

            // set framing rect from the frame's margins inside the preview
            int frameWidth = frameView.getWidth(), frameHeight = frameView.getHeight();
            // Both offsets are measured against R.id.root, and subtracting the preview's offset
            // gives the frame's position inside the preview; for example, a frame at 100 and a
            // preview at 40 give 60.
            int frameLeft = this.activity.getOffsetLeft(frameView, R.id.root) - this.activity.getOffsetLeft(root, R.id.root);
            int frameTop = this.activity.getOffsetTop(frameView, R.id.root) - this.activity.getOffsetTop(root, R.id.root);
            // The right and bottom margins are what remains after the offset and the frame size: a
            // 1080 wide preview with frameLeft 140 and an 800 wide frame gives 1080 - 140 - 800 =
            // 140.
            this.activity.scanner.setFramingRectInternal(
                frameLeft,
                frameTop,
                rootWidth - frameLeft - frameWidth,
                rootHeight - frameTop - frameHeight,
                false);
        }
    }

    @Override
    public void onScanSuccess(CodeScannerBase.DecodeResult decodeResult) {
        this.activity.handleScanResult(decodeResult.result.getText());
    }

    @Override
    protected void onScanFailure(CodeScannerBase.DecodeResult decodeResult) {
    }

    @Override
    public void onError(String message) {
        // A null message falls back to decoded default text, so the dialog is shown either way.
        if (message != null) {
            this.activity.showDialog(message, StringDecoder.decode(""));
        } else {
            this.activity.showDialog(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
