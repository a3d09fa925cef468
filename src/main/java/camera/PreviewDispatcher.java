package camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands the next preview frame of the camera to the handler that asked for it, and to the
 * preview callback if one is set.
 */
public final class PreviewDispatcher implements Camera.PreviewCallback {

    public interface PreviewCallback {
        void onPreviewFrame(CameraManager.PreviewFrame frame);
    }

    private final CameraManager cameraManager;
    private Handler handler;
    private int what;
    private PreviewCallback callback;

    PreviewDispatcher(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    void setTarget(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraManager.PreviewFrame frame = cameraManager.buildFrame(data);
        if (callback != null) {
            callback.onPreviewFrame(frame);
        }
        Handler target = handler;
        if (target != null) {
            handler = null;
            target.obtainMessage(what, frame).sendToTarget();
        }
    }
}
