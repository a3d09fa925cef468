/*
 * Runs a camera barcode scan on a SurfaceView. start opens the camera as soon as a surface exists,
 * either at once or from the surface callback, and then calls onCameraReady on the subclass. A
 * PreviewHandler is created after the driver opens; it drives decoding, and outcomes reach the
 * subclass through the abstract callbacks. stop shuts down the handler and the camera. The
 * framing-rect methods turn screen-edge margins into a rect in the camera's rotated frame. The
 * surfaceReady flag is shared by start, stop and the surface callback.
 */
package codescanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.CameraManager;
import camera.PreviewManager;
import camera.PreviewDispatcher;

import com.google.zxing.Result;
import com.netease.ps.codescanner.common.Logging;

import java.io.IOException;

import text.codec.StringDecoder;

/**
 * 扫码基类.
 *
 */
public abstract class CodeScannerBase {

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. It decides whether start opens the
     * camera at once or leaves that to the callback.
     */
    private boolean surfaceReady = false;

    private SurfaceView surfaceView;

    private Resources resources;

    private CameraManager cameraManager;

    private SurfaceCallback surfaceCallback = new SurfaceCallback();

    private PreviewHandler previewHandler;

    private final ScanConfig config;

    public CodeScannerBase(Context context, SurfaceView surfaceView, ScanConfig config) {
        this.cameraManager = new CameraManager(context, config);
        this.surfaceView = surfaceView;
        this.resources = context.getResources();
        this.config = config;
    }

    /**
     * 开启扫码.
     */
    public void start() {
        // Dropping the old handler makes openCamera build a fresh one for this scan session.
        previewHandler = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (this.surfaceReady) {
            openCamera(surfaceHolder);
            onCameraReady();
        } else {
            // With no surface yet, the camera is opened later, in surfaceCreated.
            surfaceHolder.addCallback(surfaceCallback);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                applyLegacyHolderType(surfaceHolder);
            }
        }
    }

    /**
     * 停止扫码.
     */
    public void stop() {
        if (previewHandler != null) {
            previewHandler.quit();
            previewHandler = null;
        }
        cameraManager.close();
        // While a surface exists the callback stays registered, so its surfaceDestroyed can still
        // clear surfaceReady later.
        if (!this.surfaceReady) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
    }

    /**
     * 重新预览.
     */
    public void restartPreview() {
        if (previewHandler != null) {
            // Posted with a 10 ms delay. It does nothing after stop, or after a failed open,
            // because previewHandler is then null.
            previewHandler.sendEmptyMessageDelayed(AppResources.MessageIds.ntes_ps_codescanner__restart_preview, 10);
        }
    }

    /**
     * 设置闪光灯状态.
     */
    public void setTorch(boolean on) {
        cameraManager.setTorch(on);
    }

    /**
     * 设置遮罩位置.
     */
    public void setFramingRect(int left, int top, int right, int bottom) {
        setFramingRectInternal(left, top, right, bottom, true);
    }

    /**
     * 设置遮罩位置，{@code feedback}为true时获取不到相机旋转角度会回调{@link #onError(String)}.
     */
    public void setFramingRectInternal(int left, int top, int right, int bottom, boolean feedback) {
        // 相机旋转角度（0、90、180、270），用于换算裁剪区域
        Integer x = cameraManager.getCameraRotation();
        // Without a known rotation the rect cannot be mapped, so nothing changes. Only the public
        // setFramingRect reports this through onError.
        if (x == null) {
            if (feedback) {
                onError(resources.getString(AppResources.StringIds.ntes_ps_codescanner__msg_camera_set_mask_error));
            }
            return;
        }
        Point screenResolution = cameraManager.getScreenResolution();
        int width = screenResolution.x;
        int height = screenResolution.y;
        Logging.info(StringDecoder.decode("") + cameraManager);
        Rect rect;
        // The arguments act as margins from each screen edge, and each branch maps them into
        // camera orientation. Example: on a 1080x1920 screen with margins 100, 200, 100, 200,
        // rotation 0 gives Rect(100, 200, 980, 1720). Rotation 90 swaps the axes and gives
        // Rect(200, 100, 1720, 980).
        if (x == 0) {
            rect = new Rect(left, top, width - right, height - bottom);
        } else if (x == 180) {
            rect = new Rect(right, bottom, width - left, height - top);
        } else if (x == 90) {
            rect = new Rect(top, right, height - bottom, width - left);
        } else {
            // Any rotation other than 0, 180 or 90 lands here and is handled as 270.
            rect = new Rect(bottom, left, height - top, width - right);
        }
        cameraManager.setFramingRect(rect);
    }

    /**
     * 旧版本系统设置Surface类型.
     *
     */
    private void applyLegacyHolderType(SurfaceHolder surfaceHolder) {
        // Systems before Honeycomb need push buffers for a camera preview surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws rather than going through onError.
        if (surfaceHolder == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // An already open driver is left alone, so no second handler is created.
        if (cameraManager.isOpen()) {
            Logging.info(StringDecoder.decode(""));
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is only created after openDriver succeeds. On failure it stays null, and
            // restartPreview and stop skip it.
            if (previewHandler == null) {
                previewHandler = new PreviewHandler(this, cameraManager, config);
            }
        } catch (IOException ioe) {
            Logging.logException(ioe);
            onError(resources.getString(AppResources.StringIds.ntes_ps_codescanner__msg_camera_open_error));
        } catch (RuntimeException e) {
            Logging.logException(e);
            onError(resources.getString(AppResources.StringIds.ntes_ps_codescanner__msg_camera_open_error));
        }
    }

    /**
     * 设置预览回调.
     */
    public void setPreviewCallback(PreviewDispatcher.PreviewCallback callback) {
        cameraManager.getPreviewDispatcher().setCallback(callback);
    }

    /**
     * Lets the owner pick the camera's preview size when the camera opens.
     */
    public void setSizeChooser(PreviewManager.PreviewCallback chooser) {
        cameraManager.setSizeChooser(chooser);
    }

    /**
     * 相机打开后回调，供子类重载.
     */
    protected abstract void onCameraReady();

    /**
     * 扫码成功回调，供子类重载.
     */
    protected abstract void onScanSuccess(DecodeResult result);

    /**
     * 错误回调，供子类重载.
     */
    public abstract void onError(String message);

    /**
     * 扫码失败回调，供子类重载.
     */
    protected abstract void onScanFailure(DecodeResult result);

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A second surfaceCreated while the flag is set does not open the camera again.
            if (!surfaceReady) {
                surfaceReady = true;
                openCamera(holder);
                onCameraReady();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }

    }

    /**
     * Filled by DecodeHandler. result is null after a failed decode, and previewBitmap holds the
     * cropped, rotated frame.
     */
    public static final class DecodeResult {

        public Result result;

        public Bitmap previewBitmap;

    }

}
