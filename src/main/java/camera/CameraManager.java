/*
 * Opens the first back-facing camera, shows its preview on a surface and turns each preview frame
 * into a PreviewFrame whose crop rectangle is the screen's framing rectangle scaled into frame
 * pixels. The order of calls is openDriver, then startPreview, then any number of
 * requestPreviewFrame calls; each request arms a one-shot camera callback on the shared
 * PreviewDispatcher, which calls back into buildFrame. stopPreview and close disarm it. Every
 * method that touches the camera is synchronized on this object, so the camera thread's buildFrame
 * and the caller's calls see one consistent state.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

import codescanner.ScanConfig;

/**
 * Opens the back camera, runs its preview, and cuts each frame to the framing rectangle.
 */
public final class CameraManager {

    /** One NV21 preview frame with its size, its rotation and the part to decode. */
    public static final class PreviewFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotation;
        public Rect cropRect;
    }

    private final Context context;
    /**
     * One dispatcher for the manager's whole life; it is the one-shot callback for every frame
     * request, and stopPreview clears its target.
     */
    private final PreviewDispatcher previewDispatcher = new PreviewDispatcher(this);
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private Camera.Size previewSize;
    private Rect framingRect;
    /**
     * Guards startPreview and stopPreview so that repeated calls do nothing and requests are only
     * armed while frames flow.
     */
    private boolean previewing;
    /**
     * Only read inside openDriver, so it must be set before the camera is opened to change the
     * preview size.
     */
    private PreviewManager.PreviewCallback sizeChooser;

    public CameraManager(Context context, ScanConfig config) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * The camera field is assigned only after every step succeeded, so a failed open leaves isOpen
     * false and releases the device.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Stays 0 when no camera faces back, so the device's first camera is opened instead.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        Camera opened = Camera.open(id);
        if (opened == null) {
            throw new IOException("camera " + id + " cannot be opened");
        }
        // Any failure from here on releases the opened camera before rethrowing; otherwise the
        // device would stay locked.
        try {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);
            opened.setPreviewDisplay(holder);
            opened.setDisplayOrientation(getCameraRotationOf(cameraInfo));
            if (sizeChooser != null) {
                Camera.Parameters parameters = opened.getParameters();
                Point size = sizeChooser.chooseSize(parameters.getSupportedPreviewSizes(), getScreenResolution());
                if (size != null) {
                    parameters.setPreviewSize(size.x, size.y);
                    opened.setParameters(parameters);
                }
            }
            previewSize = opened.getParameters().getPreviewSize();
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        camera = opened;
    }

    /**
     * Takes effect on the next openDriver; a chooser that returns null keeps the camera's default
     * preview size.
     */
    public synchronized void setSizeChooser(PreviewManager.PreviewCallback chooser) {
        sizeChooser = chooser;
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when no preview ran, so a frame that arrives late is never posted to the
        // previous handler.
        previewDispatcher.setTarget(null, 0);
    }

    /** Asks for the next preview frame, which is sent to handler as message what. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Ignored unless the preview is running; each call delivers at most one frame, so the
        // receiver must ask again for the next.
        if (camera != null && previewing) {
            previewDispatcher.setTarget(handler, what);
            camera.setOneShotPreviewCallback(previewDispatcher);
        }
    }

    public PreviewDispatcher getPreviewDispatcher() {
        return previewDispatcher;
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The clockwise rotation (0, 90, 180, 270) of the frames against the screen; null when closed. */
    public synchronized Integer getCameraRotation() {
        return cameraInfo == null || camera == null ? null : getCameraRotationOf(cameraInfo);
    }

    /**
     * The display's size as Display.getSize reports it, read anew on each call so that rotation
     * changes are seen.
     */
    public Point getScreenResolution() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /** The part of the screen, in the camera's orientation, that is decoded. */
    public synchronized void setFramingRect(Rect rect) {
        framingRect = rect;
    }

    /**
     * Runs on the camera's callback path for each frame; it needs previewSize and cameraInfo,
     * which openDriver set.
     */
    synchronized PreviewFrame buildFrame(byte[] data) {
        PreviewFrame frame = new PreviewFrame();
        frame.data = data;
        frame.width = previewSize.width;
        frame.height = previewSize.height;
        frame.rotation = getCameraRotationOf(cameraInfo);
        // The crop starts as the whole frame and only narrows when a framing rectangle gives a
        // usable area.
        frame.cropRect = new Rect(0, 0, frame.width, frame.height);
        if (framingRect != null) {
            Point screen = getScreenResolution();
            // When the frame is turned by 90 or 270 degrees, the frame's width lines up with the
            // screen's height. Example: a 1280x720 frame at rotation 90 on a 1080x1920 screen
            // gives scaleX 1280/1920 and scaleY 720/1080, both about 0.667, so framing rect
            // (300,200,900,800) becomes crop (200,133,600,533).
            boolean turned = frame.rotation % 180 != 0;
            float scaleX = frame.width / (float) (turned ? screen.y : screen.x);
            float scaleY = frame.height / (float) (turned ? screen.x : screen.y);
            Rect crop = new Rect((int) (framingRect.left * scaleX), (int) (framingRect.top * scaleY),
                    (int) (framingRect.right * scaleX), (int) (framingRect.bottom * scaleY));
            // An empty crop, or one that misses the frame, keeps the full frame; intersect also
            // clips a crop that sticks out past the frame's edges.
            if (!crop.isEmpty() && crop.intersect(frame.cropRect)) {
                frame.cropRect = crop;
            }
        }
        return frame;
    }

    /**
     * Combines the sensor's mounting angle with the display's rotation in degrees.
     */
    private int getCameraRotationOf(Camera.CameraInfo info) {
        int degrees = 0;
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front cameras are mirrored, so the sum is negated. Example: orientation 270 with the
        // display at 0 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back cameras subtract the display's rotation. Example: orientation 90 with the display
        // at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
