/*
 * Finds the rotation in degrees, 0, 90, 180 or 270, that an image carries in its EXIF orientation.
 * readExifOrientation asks ExifInterface about a file. readJpegOrientation parses raw JPEG bytes
 * itself: it walks the markers to the Exif APP1 segment, checks the TIFF header, then scans IFD0
 * entries with readInt. Both return 0 on null input, parse errors or values they do not map.
 */
package com.netease.mpay.widget;

import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.netease.mpay.Logger;

import text.codec.StringDecoder;

public class ExifRotation {

    public static int readExifOrientation(File imageFile){
        int orientation = 0;
        if (imageFile == null) {
            return orientation;
        }

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFile.getAbsolutePath());
        } catch(IOException e) {
            Logger.log(e);
        }
        if (exif != null) {
            final int o = exif.getAttributeInt(
                    StringDecoder.decode(""),
                    -1);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                // A missing tag (the -1 default), the normal orientation and the mirrored
                // orientations all map to 0.
                default:
                    orientation = 0;
                    break;
            }
        }
        return orientation;
    }

    public static int readJpegOrientation(byte[] bytes) {
        int orientation = 0;
        if (bytes == null) {
            return orientation;
        }

        // walk the JPEG markers to the APP1 Exif segment, then read the orientation tag from IFD0

        int i = 0, exifLength = 0;
        // Each step needs four bytes ahead: the FF prefix, the marker and a two-byte length.
        for (; i + 3 < bytes.length;) {
            if ((bytes[i++] & 0xff) != 0xff) {
                break;
            }
            // i is already past the FF here; a repeated FF leaves i on it, so the next pass treats
            // it as the prefix.
            int marker = bytes[i] & 0xff;
            // process consecutive FF codes
            if (marker == 0xff) continue;
            // Steps past the marker byte so that i addresses the length field.
            i++;
            // FF D8 or FF 01, no length bytes following them
            if (marker == 0xd8 || marker == 01) {
                continue;
            }
            // end of image, there're no more markers after this
            if(marker == 0xd9) {
                break;
            }
            // start of scan, image data follows
            if (marker == 0xda) {
                break;
            }
            // otherwise is just a regular segment, skip it
            int segmentLength = readInt(bytes, i, 2, false);
            // The length counts its own two bytes, so values under 2 are malformed; a segment
            // running past the end of the array is rejected too.
            if (segmentLength < 2 || i + segmentLength > bytes.length) {
                String tag = StringDecoder.decode("");
                String message = StringDecoder.decode("");
                Log.e(tag, message);
                return orientation;
            }
            // APP1 segment starting with the "Exif\0\0" header
            if (marker == 0xe1 && segmentLength >= 6 + 2 && readInt(bytes, i + 2, 4, false) == 0x45786966 && readInt(bytes, i + 6, 2, false) == 0) {
                // Skips the two length bytes and the six-byte header, leaving i at the TIFF header
                // and exifLength as the TIFF data size. For example, FF D8 FF E1 00 20 followed by
                // the header puts i at 12 with exifLength 24.
                i += 6 + 2;
                exifLength = segmentLength - 6 - 2;
                break;
            }
            // no EXIF segment, try find in next segment
            i += segmentLength;
        }
        // More than the 8-byte TIFF header is needed before any IFD can exist.
        if (exifLength > 6 + 2) {
            // TIFF header: "II*\0" (little endian) or "MM\0*" (big endian)
            int byteOrder = readInt(bytes, i, 4, false);
            if (byteOrder != 0x49492a00 && byteOrder != 0x4d4d002a) {
                String tag = StringDecoder.decode("");
                String message = StringDecoder.decode("");
                Log.e(tag, message);
                return orientation;
            }

            boolean isLittleEndian = false;
            if (byteOrder == 0x49492a00) {
                isLittleEndian = true;
            }
            // The +2 makes i land just past IFD0's two-byte entry count, which is then read at i -
            // 2. A raw offset below 8 would point into the header and gives a sum under 10. A
            // 4-byte value with its top bit set reads as negative and fails the same test.
            int firstIfdOffset = readInt(bytes, i + 4, 4, isLittleEndian) + 2;
            if (firstIfdOffset < 10 || firstIfdOffset > exifLength) {
                String tag = StringDecoder.decode("");
                String message = StringDecoder.decode("");
                Log.e(tag, message);
                return orientation;
            }
            i = i + firstIfdOffset;
            exifLength = exifLength - firstIfdOffset;
            int entryCount = readInt(bytes, i - 2, 2, isLittleEndian);
            // Each IFD entry is 12 bytes: tag, type, count and value. The loop also stops once
            // fewer than 12 bytes of the segment remain.
            while (entryCount-- > 0 && exifLength >= 12) {
                // 0x0112 is the TIFF Orientation tag; its SHORT value sits at the start of the
                // value field, offset 8 into the entry.
                if (readInt(bytes, i, 2, isLittleEndian) == 0x0112) {
                    switch (readInt(bytes, i + 8, 2, isLittleEndian)) {
                        case 1:
                            return orientation;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                        // Mirrored values (2, 4, 5 and 7) and out-of-range values are logged and
                        // give 0.
                        default:
                            String tag = StringDecoder.decode("");
                            String message = StringDecoder.decode("");
                            Log.i(tag, message);
                            return orientation;
                    }
                }
                i += 12;
                exifLength -= 12;
            }

            // IFD0 ended, Orientation tag missing.
            String tag = StringDecoder.decode("");
            String message = StringDecoder.decode("");
            Log.i(tag, message);
            return orientation;
        } else {
            // jpeg has no EXIF segment, orientation is top-left
            String tag = StringDecoder.decode("");
            String message = StringDecoder.decode("");
            Log.i(tag, message);
            return orientation;
        }
    }

    /**
     * Reads len bytes as a big-endian number. For little-endian, it starts at the last byte and
     * walks backward, so the same shift builds the value; for example, bytes 08 00 read
     * little-endian give 8. With len 4, a high top byte yields a negative int. offset + len must
     * lie within the array, or ArrayIndexOutOfBoundsException is thrown.
     */
    private static int readInt(byte[] bytes, int offset, int len, boolean isLittleEndian) {
        int pos = offset;
        int delta = 1;
        int result = 0;
        if (isLittleEndian) {
            pos = offset + len - 1;
            delta = -1;
        }
        while(len-- > 0) {
            result = (result << 8) | (bytes[pos] & 0xff);
            pos += delta;
        }
        return result;
    }

}
