/*
 * Checks the scanner base class under Robolectric. A QR code drawn into a preview frame is decoded
 * and reported once through onScanSuccess. Setting a framing rectangle before the camera opens
 * reports one error. A frame from a camera turned by 90 degrees is turned before zxing reads a
 * CODE 128 barcode from it. setUp registers a back-facing camera and builds the scanner with
 * callbacks that record texts and errors in two lists.
 */
package codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scanning: a preview frame of the (stand-in) camera is decoded by zxing and reported. */
@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    /**
     * Filled by the scanner's callbacks and read by the assertions.
     */
    private final List<String> scanned = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private SurfaceView surfaceView;
    private CodeScannerBase scanner;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        surfaceView = new SurfaceView(app);
        scanner = new CodeScannerBase(app, surfaceView, new ScanConfig()) {
            @Override
            protected void onCameraReady() {
            }

            @Override
            protected void onScanSuccess(DecodeResult result) {
                scanned.add(result.result.getText());
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }

            @Override
            protected void onScanFailure(DecodeResult result) {
            }
        };
    }

    @Test
    public void decodesTheQrCodeOfAPreviewFrame() throws Exception {
        scanner.start();
        // Calls each registered callback's surfaceCreated, as a real surface would on appearing,
        // so the scanner goes on to open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        // Reads private fields by reflection: the scanner's cameraManager, then that manager's
        // camera.
        Camera camera = (Camera) field(field(scanner, CodeScannerBase.class, "cameraManager"), CameraManager.class, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is drawn at the preview size the camera reports, so its byte count matches
        // what the decoder expects.
        byte[] frame = qrFrame("otp://key?code=42", size.width, size.height);

        // Feeds up to 100 frames 20 ms apart and idles the main looper each time so a result
        // posted back reaches onScanSuccess; it stops after the first text.
        for (int i = 0; i < 100 && scanned.isEmpty(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one text is expected, so a second report of the same code fails the test.
        scanner.stop();
        assertEquals(Arrays.asList("otp://key?code=42"), scanned);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void framingRectNeedsAnOpenCamera() {
        // start was never called, so no camera is open and exactly one error is expected.
        scanner.setFramingRect(10, 10, 10, 10);
        assertEquals(1, errors.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnedFrameIsTurnedBeforeDecoding() throws Exception {
        // The camera turned by 90 degrees: the bars of the code run across the frame's rows.
        int width = 200, height = 120;
        // Encodes at width 120 and height 1, one value per frame row; code.get(y, 0) makes row y
        // all dark or all light, so the bars run down the frame.
        BitMatrix code = new Code128Writer().encode("4711", BarcodeFormat.CODE_128, height, 1);
        // NV21 size is luminance plus half as much chroma: 200 × 120 = 24000, so 36000 bytes, with
        // chroma at neutral 128.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(y, 0) ? 0 : 255);
            }
        }
        // Rotation 90 over the full frame; after turning, the bars cross the rows, which is how
        // MultiFormatReader reads a one-dimensional code.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(LuminanceSourceFactory.createSource(
                frame, width, height, 90, new Rect(0, 0, width, height), width, height)));
        assertEquals("4711", new MultiFormatReader().decode(bitmap).getText());
    }

    /**
     * Reads a private field declared on the given type, so a field of a superclass is reached by
     * naming that class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 frame whose luminance plane holds the QR code, the rest grey. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Leaves a 10-pixel margin on each side; a 640 by 480 preview would give a 460-pixel
        // square.
        int side = Math.min(width, height) - 20;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only pixels inside the square offset by 10 are looked up, shifted back to the
                // matrix's own coordinates.
                boolean dark = x >= 10 && y >= 10 && x < 10 + side && y < 10 + side && matrix.get(x - 10, y - 10);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
