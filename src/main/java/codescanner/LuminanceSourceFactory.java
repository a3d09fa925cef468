/*
 * Builds the ZXing luminance source for a preview frame. By rotation, it either crops the raw YUV
 * data directly or goes through a rotated, cropped bitmap.
 */
package codescanner;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.netease.ps.codescanner.common.Graphics;

/**
 * 图像亮度源工厂类.
 *
 */

public class LuminanceSourceFactory {

    public static LuminanceSource createSource(byte[] data,
                                               int width,
                                               int height,
                                               int rotation,
                                               Rect cropRect,
                                               int cropWidth,
                                               int cropHeight) {
        LuminanceSource source;
        // Example: rotation 0 or 360 takes this branch, and 90 takes the bitmap branch. cropRect
        // must lie within width by height, or the PlanarYUVLuminanceSource constructor throws.
        if (rotation % 360 == 0) {
            // 若图像无需旋转，直接从原始数据创建裁剪过的图像源数据
            source = new PlanarYUVLuminanceSource(data,
                    width,
                    height,
                    cropRect.left,
                    cropRect.top,
                    cropRect.width(),
                    cropRect.height(),
                    false);
        } else {
            // 否则先生成裁剪后的位图，再由其像素创建图像源数据
            Bitmap bitmap = Graphics.toBitmap(data,
                    width,
                    height,
                    rotation,
                    cropRect,
                    cropWidth,
                    cropHeight);
            if (bitmap != null) {
                // Width and height are replaced by the bitmap's own size, because after rotation
                // and cropping they no longer match the frame.
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                source = new RGBLuminanceSource(width, height, pixels);
            } else {
                // A null here makes DecodeHandler treat the frame as undecodable.
                source = null;
            }
        }
        return source;
    }

}
