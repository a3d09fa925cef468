package util;

import android.graphics.BitmapFactory;

/**
 * File helpers of the older version's screens.
 */
public class FileUtil {

    /**
     * The extension of the image file at {@code path}, from its decoded type ("png" for
     * image/png), since cached images are kept under names without one; "jpg" when the type is
     * unknown.
     */
    public static String getExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        if (type == null || !type.startsWith("image/")) {
            return "jpg";
        }
        return type.substring("image/".length()).replace("jpeg", "jpg");
    }
}
