/*
 * Resizes bitmaps, blurs them and parses hex colour strings. stackBlur works in two passes over a
 * packed pixel array. A horizontal pass keeps running weighted sums in a circular stack and writes
 * blurred channels into separate r/g/b arrays. A vertical pass runs the same sliding window down
 * each column of those arrays and writes the result back into the pixel array. An optional pass
 * then multiplies every channel by a scale factor before the pixels go into a mutable copy of the
 * input.
 */
package com.netease.nieapp.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    /**
     * Takes the target height before the width. Each axis is scaled on its own, so the aspect
     * ratio can change: a 200x100 bitmap with newWidth 100 and newHeight 50 gets factors 0.5 and
     * 0.5. Filtering is off, so pixels are sampled without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newHeight, int newWidth) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix m = new Matrix();
        m.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        Bitmap newBitmap = Bitmap.createBitmap(
                origin, 0, 0, width, height, m, false);
        return newBitmap;
    }

    public static Bitmap blurBitmap(Bitmap original, int radius) {
        // A scale of 1 leaves blurred channel values as they are, so only the blur is applied.
        return stackBlur(original, radius, 1);
    }

    public static Bitmap stackBlur(Bitmap original, int settingRadius, float settingScale) {

        Bitmap sourceBitmap = original.copy(original.getConfig(), true);
        // A radius below 1 returns the caller's own bitmap, not the copy made above, so the result
        // may be the same object that was passed in.
        if (settingRadius < 1) {
            return original;
        }

        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        int[] pix = new int[w * h];
        // Pixels are packed ARGB ints in row-major order with a stride of w, so pixel (x, y) sits
        // at y * w + x.
        sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // The window size is 2r+1: a radius of 2 gives 5, the pixel itself plus two on each side.
        int doubleRadii = settingRadius + settingRadius + 1;

        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int vmin[] = new int[Math.max(w, h)];

        // (2r+2)>>1 is r+1, so divsum is (r+1)^2, the sum of the triangular weights r+1-|i|. For r
        // = 1 the weights are 1, 2, 1, which sum to 4, and (3+1)>>1 = 2 squared is also 4.
        int divsum = (doubleRadii + 1) >> 1;
        divsum *= divsum;
        // The lookup table replaces a division per channel. A weighted sum is at most 255 *
        // divsum, so 256 * divsum entries cover every index.
        int dv[] = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        // A circular buffer of the channel values of the 2r+1 pixels now in the window, with
        // stackpointer marking the centre entry.
        int[][] stack = new int[doubleRadii][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        // The horizontal pass reads pix but writes only into r/g/b, so pix still holds the
        // original alpha when the vertical pass writes back.
        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Primes the window for the row. Indices left of 0 clamp to column 0 and those past wm
            // clamp to wm, so edge pixels are repeated. Entries with i <= 0, including the centre,
            // go into the out sums, and entries with i > 0 go into the in sums.
            for (i = -settingRadius; i <= settingRadius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + settingRadius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = settingRadius + 1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = settingRadius;

            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Subtracting the out sums lowers the weight of every centre and left-side pixel
                // by one. The oldest entry is then taken out of the out sums and its slot is
                // reused for the pixel entering at x+r+1.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - settingRadius + doubleRadii;
                sir = stack[stackstart % doubleRadii];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // The entering column depends only on x, so it is computed during the first row
                // and reused for every later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + settingRadius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // Adding the in sums raises the weight of each right-side pixel by one. Advancing
                // the pointer then moves the new centre pixel's values from the in sums to the out
                // sums.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % doubleRadii;
                sir = stack[(stackpointer) % doubleRadii];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // The vertical pass runs the same sliding window down each column of r/g/b and writes the
        // packed result into pix.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp is an offset in pixels that starts r rows above the top. Math.max(0, yp) clamps
            // those rows to row 0, repeating the top edge.
            yp = -settingRadius * w;
            for (i = -settingRadius; i <= settingRadius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + settingRadius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = settingRadius + 1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = settingRadius;
            for (y = 0; y < h; y++) {
                // Keeps the alpha byte already in pix and replaces only the three colour channels.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - settingRadius + doubleRadii;
                sir = stack[stackstart % doubleRadii];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // vmin is reused here as row offsets already multiplied by w. It is filled while
                // processing the first column and read for every later one.
                if (x == 0) {
                    vmin[y] = Math.min(y + settingRadius + 1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % doubleRadii;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }


        // Multiplies each colour channel by settingScale. The compound assignment truncates the
        // float product back to int, and alpha is carried over unchanged.
        int[] rgb = new int[4];
        for (x = 0; x < w; x++) {
            for (y = 0; y < h; y++) {
                int pixel = pix[y * w + x];
                rgb[0] = (pixel & 0xFF0000) >> 16;
                rgb[1] = (pixel & 0xFF00) >> 8;
                rgb[2] = (pixel & 0xFF);
                for (int j = 0; j < 3; j++) {
                    rgb[j] *= settingScale;
                }
                pix[y * w + x] = (0xFF000000 & pix[y * w + x]) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
            }
        }


        // The result goes into the copy, so the input bitmap's pixels are left unchanged.
        sourceBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return sourceBitmap;
    }

    /**
     * Returns the fallback for null input, for text that is not hexadecimal, or for a length other
     * than 6 or 8.
     */
    public static Integer parseColor(String rgb, Integer resId) {
        if (rgb != null) {
            long v;
            try {
                v = Long.parseLong(rgb, 16);
            } catch (NumberFormatException e) {
                return resId;
            }
            // Six digits are treated as RGB and made opaque: "ff0000" becomes 0xffff0000. Eight
            // digits are kept as ARGB, and the int cast keeps the low 32 bits, so "80ff0000"
            // becomes the negative int 0x80ff0000.
            if (rgb.length() == 6) {
                v |= 0xff000000L;
            } else if (rgb.length() != 8) {
                return resId;
            }
            resId = (int) v;
        }
        return resId;
    }
}
