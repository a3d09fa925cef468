/*
 * Saves an image that is already in the image loader's disk cache to a fixed folder in external
 * storage, once the write-storage permission has been granted. saveImage asks for the permission,
 * and on grant saveImageFile copies the cached file there under a timestamp-and-counter name. The
 * extension comes from the file's first bytes, or else from the decoder's MIME type. The copy is
 * then added to MediaStore and a media-scan broadcast is sent. Each outcome is reported with a
 * toast.
 */
package com.netease.nieapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ExceptionPayload;
import com.netease.nieapp.widget.AppImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ImageSaver {

    /**
     * Static and never reset, so it keeps growing for the life of the process and keeps names
     * apart within the same second.
     */
    private static int fileCounter = 0;

    /**
     * Show a toast with the text input
     *
     * @param info text shown in toast
     */
    private static void showToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    private static void saveImageFile(Context context, String imgUrl) {

        String rootDir = Environment.getExternalStorageDirectory().toString();
        String saveDir = rootDir + "/netease/nieapp/nieapp_download_pic/";

        File dirFile = new File(saveDir);

        // The result of mkdirs is ignored; isDirectory covers both a new folder and one that
        // already existed.
        dirFile.mkdirs();
        if (!dirFile.isDirectory()) {
            showToast(context, "无法打开保存的目录");
            return;
        }

        FileOutputStream output = null;
        FileInputStream input = null;
        try {
            String imgName = generateFileName();
            // Only images the loader has cached on disk can be saved; a miss is logged as an
            // exception event and no download is tried.
            File sourceFile = AppImageLoader.getInstance().getDiskCache().get(imgUrl);
            if (sourceFile == null) {
                AnalyticsTracker.trackEvent(new ExceptionPayload(new IllegalStateException("Unable to get cache of " + imgUrl)));
                showToast(context, "无法访问该图片，请稍后再试");
                return;
            }
            // The byte header is tried first; on no match, inJustDecodeBounds reads only the
            // header to get outMimeType without loading the pixels.
            String imgSuffix = ImageTypeDetector.getFileExtension(sourceFile.getPath());
            if (imgSuffix == null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourceFile.getPath(), bounds);
                imgSuffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(bounds.outMimeType);
            }
            // 检测是否存在
            if (!sourceFile.exists()) {
                showToast(context, "无法保存文件");
                return;
            }
            input = new FileInputStream(sourceFile);
            // If no extension is found, the file is written with no suffix.
            String outputFile = saveDir + imgName + (imgSuffix != null ? "." + imgSuffix : "");
            output = new FileOutputStream(outputFile);
            // A false result from the copy is treated as a failed save.
            if (!com.nostra13.universalimageloader.utils.IoUtils.copyStream(input, output, null)) {
                showToast(context, "无法保存文件");
                return;
            }

            try {
                // A FileNotFoundException here is only logged; the save still counts as done and
                // the success toast follows.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), outputFile, imgName, null);
            } catch (FileNotFoundException e) {
                AppLogger.logException(e);
            }

            showToast(context, "图片已存: " + outputFile);

            // 通知图库更新
            Uri uri = Uri.parse("file://" + outputFile);
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            AppLogger.logException(e);
            showToast(context, "无法保存文件");
        } finally {
            // Runs on every path, including the early returns inside the try, so both streams are
            // closed.
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * Builds a name from the pattern yyyyMMdd-HHmmss followed by "_" and the counter; two saves in
     * the same second end in _0 and then _1.
     */
    private static String generateFileName() {
        String fileName;
        long cur = System.currentTimeMillis();
        fileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date(cur));
        fileName = fileName + "_" + fileCounter;
        ++fileCounter;
        return fileName;

    }

    /**
     * save image to local storage
     *
     * @param activity activity context
     * @param imgUrl   image url
     */
    public static void saveImage(final Activity activity, final String imgUrl) {
        // The save runs only in onGranted; a denial shows a failure toast and a cancel does
        // nothing. The last three strings are the rationale and the two button labels passed to
        // PermissionUtils.
        PermissionUtils.requestPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            new PermissionUtils.PermissionResultListener() {
                @Override
                public void onGranted() {
                    saveImageFile(activity, imgUrl);
                }

                @Override
                public void onDenied() {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled() {

                }
            },
            "保存图片需要写入SDCard权限",
            "继续",
            "取消");
    }

    private static class ImageTypeDetector {

        /**
         * Keyed by upper-case hex of the file's leading bytes; a header that is not in the map
         * gives a null extension.
         */
        public static final HashMap<String, String> MAGIC_EXTENSIONS;

        static {
            MAGIC_EXTENSIONS = new HashMap<String, String>();
            MAGIC_EXTENSIONS.put("FFD8FF", "jpg");
            MAGIC_EXTENSIONS.put("89504E", "png");
            MAGIC_EXTENSIONS.put("474946", "gif");
            MAGIC_EXTENSIONS.put("49492A", "tif");
            MAGIC_EXTENSIONS.put("424D", "bmp");
        }

        public static String readFileHeaderHex(String filePath) {
            FileInputStream input = null;
            String hex = null;
            try {
                input = new FileInputStream(filePath);
                // Reads up to three bytes, which bytesToHex turns into six hex digits; any
                // exception leaves hex null.
                byte[] bytes = new byte[3];
                input.read(bytes, 0, bytes.length);
                hex = bytesToHex(bytes);
            } catch (Exception e) {
                // ignore
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            return hex;
        }

        public static String getFileExtension(String filePath) {
            String header = readFileHeaderHex(filePath);
            String extension = MAGIC_EXTENSIONS.get(header);
            return extension;
        }

        /**
         * Each byte is masked to 0–255 and written as two upper-case hex digits: 0x8 becomes "08"
         * and -1 becomes "FF". Null or empty input gives null.
         */
        private static String bytesToHex(byte[] b) {
            StringBuilder stringBuilder = new StringBuilder();
            if (b == null || b.length <= 0) {
                return null;
            }
            for (int i = 0; i < b.length; i++) {
                int v = b[i] & 0xFF;
                String h = Integer.toHexString(v).toUpperCase();
                if (h.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(h);
            }
            return stringBuilder.toString();
        }

    }
}
