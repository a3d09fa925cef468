/*
 * Decodes camera preview frames on the decode thread's looper and posts each outcome to a result
 * handler. A decode message carries a preview frame, which becomes a luminance source; it is
 * binarized and then read by a MultiFormatReader limited by the hints. A hit gives a DecodeResult
 * with a bitmap of the crop, and so does a miss in continuous mode. A quit message ends the
 * looper, and any later messages are ignored.
 */
package codescanner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.common.HybridBinarizer;

import camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.netease.ps.codescanner.common.Graphics;
import com.netease.ps.codescanner.common.Logging;

import java.util.Map;

import text.codec.StringDecoder;

/**
 * 解码消息处理器.
 *
 */
final class DecodeHandler extends Handler {

    /**
     * Taken from ScanConfig.continuous. When true, frames with no barcode still give a preview
     * bitmap.
     */
    private final boolean returnBitmap;

    private int cropWidth;

    private int cropHeight;

    private final MultiFormatReader reader;

    /**
     * Cleared on quit so that messages still queued are dropped.
     */
    private boolean running = true;

    private Handler resultHandler;

    DecodeHandler(Handler resultHandler, Map<DecodeHintType, Object> hints, ScanConfig config) {
        this.reader = new MultiFormatReader();
        reader.setHints(hints);
        this.resultHandler = resultHandler;
        this.returnBitmap = config.continuous;
        this.cropWidth = config.width;
        this.cropHeight = config.height;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running)
            return;
        if (message.what == AppResources.MessageIds.ntes_ps_codescanner__decode) {
            Logging.debug(StringDecoder.decode(""));
            CodeScannerBase.DecodeResult decodeResult = null;
            // An OutOfMemoryError while building sources or bitmaps leaves decodeResult null.
            // sendResult then reports a failure, and the thread goes on.
            try {
                decodeResult = decodeFrame((CameraManager.PreviewFrame) message.obj);
            } catch (OutOfMemoryError ignored) {
                // 内存不足时按解码失败处理
            }
            sendResult(decodeResult);
        } else if (message.what == AppResources.MessageIds.ntes_ps_codescanner__quit) {
            running = false;
            // Ends the loop started in DecodeThread.run, so that thread can finish.
            Looper.myLooper().quit();
        }
    }

    private CodeScannerBase.DecodeResult decodeFrame(CameraManager.PreviewFrame previewFrame) {
        if (previewFrame.data == null)
            return null;
        CodeScannerBase.DecodeResult decodeResult;
        LuminanceSource source = LuminanceSourceFactory.createSource(previewFrame.data,
                previewFrame.width,
                previewFrame.height,
                previewFrame.rotation,
                previewFrame.cropRect,
                cropWidth,
                cropHeight);
        // A null source means the rotated bitmap could not be built, and the frame counts as a
        // failure.
        if (source == null)
            return null;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Uses the hints set in the constructor. The reset in finally clears reader state
            // before the next frame, whatever the outcome.
            Result rawResult = reader.decodeWithState(bitmap);
            if (rawResult == null)
                return null;
            decodeResult = new CodeScannerBase.DecodeResult();
            decodeResult.result = rawResult;
            // 解码成功后按旋转角度生成预览图
            decodeResult.previewBitmap = Graphics.toBitmap(previewFrame.data,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.rotation,
                    previewFrame.cropRect,
                    cropWidth,
                    cropHeight);
            // A barcode found without a preview bitmap gives null, so sendResult reports it as
            // failed.
            if (decodeResult.previewBitmap == null)
                return null;
        } catch (ReaderException ignored) {
            // Outside continuous mode, a frame with no barcode produces no result object at all.
            if (!returnBitmap)
                return null;
            decodeResult = new CodeScannerBase.DecodeResult();
            decodeResult.result = null;
            decodeResult.previewBitmap = Graphics.toBitmap(previewFrame.data,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.rotation,
                    previewFrame.cropRect,
                    cropWidth,
                    cropHeight);
            if (decodeResult.previewBitmap == null)
                return null;
        } finally {
            reader.reset();
        }
        return decodeResult;
    }

    private void sendResult(CodeScannerBase.DecodeResult decodeResult) {
        if (resultHandler == null)
            return;
        // Only a non-null result counts as success. A null DecodeResult, or one holding only a
        // bitmap, goes out as decode_failed along with that object.
        if (decodeResult != null && decodeResult.result != null) {
            Message message = Message.obtain(resultHandler, AppResources.MessageIds.ntes_ps_codescanner__decode_succeeded, decodeResult);
            Bundle bundle = new Bundle();
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, AppResources.MessageIds.ntes_ps_codescanner__decode_failed, decodeResult).sendToTarget();
        }
    }

}
