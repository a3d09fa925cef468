/*
 * Turns a raw NV21 camera frame into an RGB_565 Bitmap: toBitmap wraps buildBitmap, which crops
 * via convertNv21 and nv21ToRgb, then may shrink and rotate the result. A too-short buffer or an
 * OutOfMemoryError yields null.
 */
package com.netease.ps.codescanner.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/** Common methods for working with android graphics. */
public class Graphics {
  /** Writes the crop area of an NV21 frame, row by row, as ARGB pixels. */
  private static void nv21ToRgb(byte[] frameData, int width, int height,
                                int crop_left, int crop_top,
                                int crop_right, int crop_bottom,
                                int[] argb) {
    int out = 0;
    for (int y = crop_top; y < crop_bottom; y++) {
      // Chroma starts after the width*height luma bytes, with one interleaved row per two image
      // rows, so image rows 4 and 5 both read chroma row 2.
      int chromaRow = width * height + (y >> 1) * width;
      for (int x = crop_left; x < crop_right; x++) {
        int luma = Math.max((frameData[y * width + x] & 0xff) - 16, 0) * 1192;
        // Masking the low bit makes columns 2 and 3 share the same V/U byte pair, V first as NV21
        // stores it.
        int v = (frameData[chromaRow + (x & ~1)] & 0xff) - 128;
        int u = (frameData[chromaRow + (x & ~1) + 1] & 0xff) - 128;
        // Channels stay in fixed point, clamped to the 18-bit range 0..262143; the shifts below
        // keep each channel's top 8 bits.
        int r = Math.min(Math.max(luma + 1634 * v, 0), 262143);
        int g = Math.min(Math.max(luma - 833 * v - 400 * u, 0), 262143);
        int b = Math.min(Math.max(luma + 2066 * u, 0), 262143);
        argb[out++] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
      }
    }
  }

  private static int[] convertNv21(byte[] frameData, int width, int height, Rect crop) {
    // Width rounded up to an even number.
    final int scan_line_length = (width - 1 & 0x7ffffffe) + 2;
    // Luminance plane followed by the interleaved chroma rows.
    final int required_data_length = width * height + ((height - 1) / 2) * width + scan_line_length;
    // For a 640x480 frame the buffer must hold 307200 + 239*640 + 640 = 460800 bytes; shorter or
    // null data returns null.
    if (frameData == null || frameData.length < required_data_length) {
      return null;
    }

    int[] argb = new int[crop.width() * crop.height()];
    nv21ToRgb(frameData, width, height, crop.left, crop.top,
        crop.right, crop.bottom, argb);
    return argb;
  }
  public static Bitmap toBitmap(byte[] data, int width, int height, int rotation,  Rect crop, int maxWidth, int maxHeight) {
    Bitmap bitmap = null;
    try {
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
      // Shrinking happens only when both sides exceed twice the limit, and goes to exactly
      // maxWidth by maxHeight; a 1280x720 crop with limits 600x300 becomes 600x300.
      Bitmap tmpBmp = reducedSizeBmp;
      reducedSizeBmp = Bitmap.createScaledBitmap(tmpBmp, maxWidth, maxHeight, false);
    }
    // Multiples of 360, including 0, skip rotation; otherwise rotation 90 is applied as
    // postRotate(270).
    if (rotation % 360 != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(360 - rotation);
      Logging.debug(reducedSizeBmp.getWidth() + "x" + reducedSizeBmp.getHeight() + "; " + width + "x" + height + "; ");
	    reducedSizeBmp = Bitmap.createBitmap(reducedSizeBmp, 0, 0, reducedSizeBmp.getWidth(), reducedSizeBmp.getHeight(), matrix, false);
    } 
    return reducedSizeBmp;
  }
}
