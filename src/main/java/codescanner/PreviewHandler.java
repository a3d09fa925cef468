/*
 * Drives the scan loop on the main thread. It starts a decode thread, asks the camera for one
 * frame at a time for that thread's handler, and receives its succeeded or failed messages. After
 * a success it stops asking for frames until a restart message comes. quit stops the preview, asks
 * the decode thread to end and drops pending messages.
 */
package codescanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import camera.CameraManager;

/**
 * 预览消息处理器：把预览帧交给解码线程，并把解码结果回调给扫码器.
 */
final class PreviewHandler extends Handler {

    private final CodeScannerBase scanner;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;

    PreviewHandler(CodeScannerBase scanner, CameraManager cameraManager, ScanConfig config) {
        // Results are handled on the main looper, so scanner callbacks run on the main thread.
        super(Looper.getMainLooper());
        this.scanner = scanner;
        this.cameraManager = cameraManager;
        // The decode thread is started before the first request, because requestFrame needs its
        // handler as the frame's target.
        decodeThread = new DecodeThread(this, config);
        decodeThread.start();
        cameraManager.startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        CodeScannerBase.DecodeResult result = (CodeScannerBase.DecodeResult) message.obj;
        if (message.what == AppResources.MessageIds.ntes_ps_codescanner__decode_succeeded) {
            // 成功后停止取帧，直到 restartPreview
            scanner.onScanSuccess(result);
        } else if (message.what == AppResources.MessageIds.ntes_ps_codescanner__decode_failed) {
            // A failure message without a result is not reported; it only leads to the next frame
            // request.
            if (result != null) {
                scanner.onScanFailure(result);
            }
            requestFrame();
        } else if (message.what == AppResources.MessageIds.ntes_ps_codescanner__restart_preview) {
            requestFrame();
        }
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), AppResources.MessageIds.ntes_ps_codescanner__decode);
    }

    void quit() {
        // The preview is stopped first so that no new frame is posted to the decode thread while
        // it ends.
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), AppResources.MessageIds.ntes_ps_codescanner__quit).sendToTarget();
        try {
            // Waits at most 500 ms, so quit cannot block the main thread for longer.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
            // 线程未及时结束时直接放弃等待
        }
        // Drops results the decode thread posted before it ended, so the scanner gets no callback
        // after quit.
        removeCallbacksAndMessages(null);
    }
}
