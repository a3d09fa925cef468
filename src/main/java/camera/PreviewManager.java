package camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/** Choices that the scanner's owner makes about the camera preview. */
public final class PreviewManager {

    private PreviewManager() {
    }

    /** Picks the preview size among the camera's; null keeps the camera's own. */
    public interface PreviewCallback {
        Point chooseSize(List<Camera.Size> sizes, Point parentSize);
    }
}
