package com.netease.mpay.launcher;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.netease.codescanner.CodeScanConfig;
import com.netease.codescanner.CodeScanner;
import com.netease.codescanner.widget.ViewfinderView;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.ResourceIds;

class ScannerCallback extends CodeScanner {
    final ScanLoginPresenter host;

    ScannerCallback(ScanLoginPresenter host, Context context, SurfaceView previewSV, ViewfinderView previewVV, CodeScanConfig config) {
        super(context, previewSV, previewVV, config);
        this.host = host;
    }

    @Override
    protected void onDecodeFinished(CodeScanner.DecodeResult decodeResult) {

    }

    public void onDecodeSucceeded(CodeScanner.DecodeResult decodeResult) {
        if (host.networkAvailable) {
            Logger.log(text.codec.StringDecoder.decode("") + ((Result) decodeResult.rawResult).getBarcodeFormat().name() + text.codec.StringDecoder.decode("")
                    + ((Result) decodeResult.rawResult).getText());

            host.scanFeedback.playSound();
            host.scanFeedback.vibrate2();

            String result = ((Result) decodeResult.rawResult).getText();

            if (host.parseScanResult(result)) {
                host.new LoginTask().execute();
            } else {
                String title = host.resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err_title);
                host.showScanError(title, false);
            }
        } else {
            host.scanner.resumeDecode();
        }

    }

    public void onDecodeFailed(String mPreviewGrayFilePath) {
        host.scanner.pause();
        String title = host.resources.getString(ResourceIds.StringIds.netease_mpay__login_scancode_err);
        host.showScanError(title, true);
    }

    protected void updatePreviewMask() {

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
            int right = previewWidth - frameLeft - frameWidth;
            int bottom = previewHeight - frameTop - frameHeight;

            Logger.log(text.codec.StringDecoder.decode("") + left + text.codec.StringDecoder.decode("") + top + text.codec.StringDecoder.decode("") + right + text.codec.StringDecoder.decode("") + bottom);

            // adjust crop window's position/width/height as need.
            host.scanner.setPreviewMask(left, top, right, bottom);
        } else {// use default preview mask if we do not find the viewfinderView.
            host.scanner.setPreviewMask(0, 90, 0, 90);
        }

    }

}
