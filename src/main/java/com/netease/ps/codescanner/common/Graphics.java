package com.netease.ps.codescanner.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/** Common methods for working with android graphics. */
public class Graphics {
  static {
    // The native library is loaded on first use of this class. If it is missing, class
    // initialisation fails and every method here becomes unusable.
    System.loadLibrary("com_netease_ps_codescanner");
  }
  private static native void nv21ToRgb(byte[] frameData, int width, int height,
                                       int crop_left, int crop_top,
                                       int crop_right, int crop_bottom,
                                       int[] argb);

  private static int[] convertNv21(byte[] frameData, int width, int height, Rect crop) {
    // Width rounded up to an even number.
    final int scan_line_length = (width - 1 & 0x7ffffffe) + 2;
    // Luminance plane followed by the interleaved chroma rows.
    final int required_data_length = width * height + ((height - 1) / 2) * width + scan_line_length;
    // For a 4x3 frame, the scan line is 4 and the required length is 12 + 1*4 + 4 = 20. Null data
    // yields null.
    if (frameData == null || required_data_length < frameData.length) {
      return null;
    }

    // The output holds exactly the crop area, row by row, so buildBitmap can use the crop width as
    // the stride.
    int[] argb = new int[crop.width() * crop.height()];
    nv21ToRgb(frameData, width, height, crop.left, crop.top,
        crop.right, crop.bottom, argb);
    return argb;
  }
  public static Bitmap toBitmap(byte[] data, int width, int height, int rotation,  Rect crop, int maxWidth, int maxHeight) {
    Bitmap bitmap = null;
    try {
      // Running out of memory gives null, the same as bad input, so callers must handle null.
      bitmap = buildBitmap(data, width, height, rotation, crop, maxWidth, maxHeight);
    } catch (OutOfMemoryError e) {
    }
    return bitmap;
  }
  /**
   * Converts a picture in NV21 to a scaled and rotated RGB_565 image.
   */
  private static Bitmap buildBitmap(
      byte[] data, int width, int height, int rotation, Rect crop, int maxWidth, int maxHeight) {
    // A null crop means the whole frame.
    if (crop == null) {
      crop = new Rect(0, 0, width, height);
    }
    int[] imageRgbAr = convertNv21(data, width, height, crop);
    Bitmap reducedSizeBmp = null;
    if (imageRgbAr == null) {
      return null;
    }
    int newWidth = crop.width();
    int newHeight = crop.height();
    reducedSizeBmp = Bitmap.createBitmap(
        imageRgbAr, 0, newWidth, newWidth, newHeight, Bitmap.Config.RGB_565);

    // Scale down if not already small enough yet.
    if (newWidth > 2 * maxWidth && newHeight > 2 * maxHeight) {
      // Only when both sides exceed twice the maximum. The result is exactly maxWidth x maxHeight
      // without keeping the aspect ratio: 1280x720 with 320x240 becomes 320x240.
      Bitmap tmpBmp = reducedSizeBmp;
      reducedSizeBmp = Bitmap.createScaledBitmap(tmpBmp, maxWidth, maxHeight, false);
    }
    if (rotation % 360 != 0) {
      Matrix matrix = new Matrix();
      // Rotates back by the complement, so a rotation of 90 becomes postRotate(270).
      matrix.postRotate(360 - rotation);
      Logging.debug(reducedSizeBmp.getWidth() + "x" + reducedSizeBmp.getHeight() + "; " + width + "x" + height + "; ");
	    reducedSizeBmp = Bitmap.createBitmap(reducedSizeBmp, 0, 0, reducedSizeBmp.getWidth(), reducedSizeBmp.getHeight(), matrix, false);
    } 
    return reducedSizeBmp;
  }
}
