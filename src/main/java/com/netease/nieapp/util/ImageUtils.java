/*
 * Static bitmap helpers with no state kept between calls. calculateInSampleSize picks a
 * power-of-two downsampling factor bounded by the device's GL texture limit. getImageOrientation
 * reads an EXIF rotation, through a ContentResolver stream for most URIs and through ExifInterface
 * for file URIs. fastBlur applies a two-pass stack blur to a mutable copy of a bitmap,
 * drawableToBitmap rasterises a drawable at a bounded size, and setViewAlpha sets image
 * transparency through the call suited to the API level.
 */
package com.netease.nieapp.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.widget.ImageView;

import com.netease.nieapp.util.exif.ExifStreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class ImageUtils {

    /**
     * Asks the current OpenGL ES context for GL_MAX_TEXTURE_SIZE; the one-element Java array
     * starts at 0 and keeps that value if nothing is written into it.
     */
    private static int getGlMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * A zero reading falls back to 2048, and any other reading is capped at 4096, so a GPU
     * reporting 8192 still yields 4096.
     */
    private static int getMaxTextureSize() {
        int GLMaxSize = getGlMaxTextureSize();
        return GLMaxSize == 0 ? 2048 : Math.min(GLMaxSize, 4096);
    }

    /**
     * Maps the three EXIF rotation constants to 90, 180 and 270; every other value, including the
     * flipped and undefined orientations, yields 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Returns the first power of two at which half the source size, divided by it, fits within the
     * request. Example: a 4000x3000 source with a 1000x1000 request has halves of 2000 and 1500;
     * at 1, 1500 > 1000, so it doubles to 2, where 1000 and 750 fit, giving 2. A source already
     * within the request returns 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int reqHeight2;
        int maxSize = getMaxTextureSize();
        // Both requested sides become maxSize even when only one exceeds it, so a 5000x100 request
        // turns into 4096x4096.
        if (maxSize < reqWidth || maxSize < reqHeight) {
            reqHeight2 = maxSize;
            reqWidth = maxSize;
        } else {
            reqHeight2 = reqHeight;
        }
        int inSampleSize = 1;
        if (height > reqHeight2 || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight2 || halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * For non-file URIs the result comes straight from ExifStreamReader, and any IOException while
     * opening, counting or parsing yields 0; file URIs go through ExifInterface and come back as
     * degrees.
     */
    public static int getImageOrientation(ContentResolver contentResolver, Uri imgUri) {
        if (!imgUri.getScheme().equals("file")) {
            InputStream countStream = null;
            InputStream exifStream = null;
            try {
                // The stream is read once to learn its length, then reopened for the EXIF parser
                countStream = contentResolver.openInputStream(imgUri);
                long length = IoUtils.countBytes(countStream);
                IoUtils.closeQuietly(countStream);
                // Clearing the reference means the finally block closes only the stream that is
                // still open.
                countStream = null;
                exifStream = contentResolver.openInputStream(imgUri);
                return ExifStreamReader.read(exifStream, length);
            } catch (IOException e) {
                AppLogger.logException(e);
                return 0;
            } finally {
                IoUtils.closeQuietly(countStream);
                IoUtils.closeQuietly(exifStream);
            }
        } else {
            return getExifOrientation(imgUri);
        }
    }

    /**
     * ExifInterface is given a filesystem path, so only file URIs are read; a failed read leaves
     * ORIENTATION_NORMAL, which converts to 0 degrees.
     */
    private static int getExifOrientation(Uri imgUri) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (!imgUri.getScheme().equals("file")) {
            AppLogger.logWarning("Unable to get the orientation, it's not a file");
            return 0;
        }
        try {
            orientation = new ExifInterface(imgUri.getPath()).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            AppLogger.logWarning("Unable to get the orientation - IOException: " + e.toString());
        }
        return exifToDegrees(orientation);
    }

    /**
     * Works on a mutable copy, so the input bitmap is left as it is; a radius below 1 returns
     * null. Each output channel is a triangle-weighted average over 2*radius+1 neighbours, kept in
     * running sums so each pixel costs the same work whatever the radius.
     */
    public static Bitmap fastBlur(Bitmap bitmap, int radius) {
        Bitmap blurred = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            blurred = null;
        } else {
            int width = blurred.getWidth();
            int height = blurred.getHeight();
            int[] pixels = new int[width * height];
            blurred.getPixels(pixels, 0, width, 0, 0, width, height);
            int widthMax = width - 1;
            int heightMax = height - 1;
            int pixelCount = width * height;
            // div is the window length: radius 2 gives 5 samples.
            int div = radius + radius + 1;
            int[] reds = new int[pixelCount];
            int[] greens = new int[pixelCount];
            int[] blues = new int[pixelCount];
            int[] edgeIndices = new int[Math.max(width, height)];
            // divSum equals radius + 1, and its square is the total of the weights radius+1-|k|
            // across the window: radius 2 gives weights 1,2,3,2,1, which sum to 9.
            int divSum = div + 1 >> 1;
            int divSumSquared = divSum * divSum;
            // Lookup table replacing the division of a weighted sum by the total weight
            int[] divideTable = new int[divSumSquared * 256];
            // The table covers sums up to 255 times the total weight, the largest a channel can
            // reach: for radius 2 that is 2295 of its 2304 slots.
            for (int k = 0; k < divSumSquared * 256; k++) {
                divideTable[k] = k / divSumSquared;
            }
            int[] stackDimensions = {div, 3};
            // An int[div][3] used as a circular buffer holding the RGB of every sample currently
            // in the window.
            int[][] stack = (int[][]) Array.newInstance(int.class, stackDimensions);
            int radiusPlusOne = radius + 1;
            int rowOffset = 0;
            int index = 0;
            // Stack blur, horizontal pass: blurs each row into the separate channel arrays
            for (int y = 0; y < height; y++) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                // Primes the window for the row's first pixel, clamping columns below 0 or past
                // the last one to the edge pixel; samples right of centre go into the in-sums, the
                // centre and left ones into the out-sums.
                for (int k = -radius; k <= radius; k++) {
                    int pixel = pixels[Math.min(widthMax, Math.max(k, 0)) + index];
                    int[] entry = stack[k + radius];
                    entry[0] = (0xff0000 & pixel) >> 16;
                    entry[1] = (0xff00 & pixel) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = radiusPlusOne - Math.abs(k);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (k > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                // After each output the sum drops by the out-sum, shifting every weight one step;
                // the oldest sample leaves the out-sum and its slot is refilled with the pixel
                // radius+1 to the right, which joins the in-sum; the in-sum is added to the sum,
                // and the new centre sample moves from the in-sum to the out-sum.
                for (int x = 0; x < width; x++) {
                    reds[index] = divideTable[redSum];
                    greens[index] = divideTable[greenSum];
                    blues[index] = divideTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    // (stackPointer - radius + div) % div is the slot of the leftmost sample;
                    // adding div keeps the operand non-negative.
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // Clamped source columns depend only on x, so they are computed on the first
                    // row and reused for every later row.
                    if (y == 0) {
                        edgeIndices[x] = Math.min(x + radius + 1, widthMax);
                    }
                    int pixel = pixels[edgeIndices[x] + rowOffset];
                    entry[0] = (0xff0000 & pixel) >> 16;
                    entry[1] = (0xff00 & pixel) >> 8;
                    entry[2] = pixel & 0xff;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    index++;
                }
                rowOffset += width;
            }
            // Vertical pass: blurs each column and writes the result back, keeping alpha
            for (int x = 0; x < width; x++) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                // rowStart starts radius rows above row 0, and Math.max clamps those to row 0; it
                // stops advancing at the last row, so images shorter than the window repeat their
                // bottom row.
                int rowStart = -radius * width;
                for (int k = -radius; k <= radius; k++) {
                    int sourceIndex = Math.max(0, rowStart) + x;
                    int[] entry = stack[k + radius];
                    entry[0] = reds[sourceIndex];
                    entry[1] = greens[sourceIndex];
                    entry[2] = blues[sourceIndex];
                    int weight = radiusPlusOne - Math.abs(k);
                    redSum += reds[sourceIndex] * weight;
                    greenSum += greens[sourceIndex] * weight;
                    blueSum += blues[sourceIndex] * weight;
                    if (k > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    if (k < heightMax) {
                        rowStart += width;
                    }
                }
                int pixelIndex = x;
                int stackPointer = radius;
                for (int y = 0; y < height; y++) {
                    // The top byte keeps the original alpha while blurred red, green and blue
                    // replace the rest; because samples come from reds, greens and blues, writing
                    // into pixels here cannot disturb later reads.
                    pixels[pixelIndex] = (0xff000000 & pixels[pixelIndex]) | (divideTable[redSum] << 16)
                            | (divideTable[greenSum] << 8) | divideTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // This overwrites the column indices left by the horizontal pass with clamped
                    // row offsets, which is why the array is sized to the larger dimension.
                    if (x == 0) {
                        edgeIndices[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                    }
                    int sourceIndex = edgeIndices[y] + x;
                    entry[0] = reds[sourceIndex];
                    entry[1] = greens[sourceIndex];
                    entry[2] = blues[sourceIndex];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    pixelIndex += width;
                }
            }
            blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return blurred;
    }

    /**
     * The drawable's intrinsic size is used only when it is positive and no larger than requested:
     * a 48-pixel-wide icon with width 100 gives 48, while a drawable reporting -1 keeps 100. Both
     * sides must end up positive for Bitmap.createBitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth > 0 && intrinsicWidth <= width) {
            width = intrinsicWidth;
        }
        if (intrinsicHeight > 0 && intrinsicHeight <= height) {
            height = intrinsicHeight;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Alpha runs from 0 to 255; setImageAlpha changes only the drawn image, and
     * ImageView.setAlpha(int) is used when DeviceUtils.isJellyBean() returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setViewAlpha(ImageView imageView, int alpha) {
        if (DeviceUtils.isJellyBean()) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }
}
