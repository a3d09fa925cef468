package com.netease.nieapp.util.exif;

import com.netease.mpay.widget.ExifRotation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the orientation of a JPEG stream of a known length, in degrees (0, 90, 180 or 270).
 */
public class ExifStreamReader {

    public static int read(InputStream in, long length) throws IOException {
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        while (offset < bytes.length) {
            int count = in.read(bytes, offset, bytes.length - offset);
            if (count < 0) {
                break;
            }
            offset += count;
        }
        return ExifRotation.readJpegOrientation(bytes);
    }
}
