/*
 * Picks a file name for a download that does not clash with any file already in the target
 * directory. The base name and the extension come from the last path segment of the URL once the
 * fragment and the query are removed. If the base name is missing, an MD5 hex string of the URL is
 * used, and the MIME type supplies a missing extension. A numeric suffix is then added until the
 * name is free.
 */
package com.netease.ps.downloadmanager.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtil {
    /**
     * @param url
     *            下载链接的URL
     * @param mimeType
     *            文件的MIME类型，URL中没有扩展名时用来推断扩展名
     * @param dir
     *            保存目录，用来避免与已有文件重名
     */
    public static String generateFileName(String url, String mimeType, File dir) {
        String extName = null;
        int start = url.lastIndexOf('#');
        if (start > 0) url = url.substring(0, start);
        int end = url.lastIndexOf('?');
        if (end > 0) url = url.substring(0, end);
        String urlFileName = null;
        int index = url.lastIndexOf('/');
        if (index > 0) {
            urlFileName = url.substring(index + 1);
            int lastDotIndex = urlFileName.lastIndexOf('.');
            // Requiring lastDotIndex > 0 keeps a leading dot in the name, so ".apk" has no
            // extension. "b.tar.gz" splits into "b.tar" and ".gz".
            if (lastDotIndex > 0) {
                extName = urlFileName.substring(lastDotIndex);
                urlFileName = urlFileName.substring(0, lastDotIndex);
            }
        }
        // Fall back to the MD5 of the URL, or the URL itself if hashing is unavailable
        if (TextUtils.isEmpty(urlFileName)) {
            String md5 = md5Hex(url);
            urlFileName = md5 != null ? md5 : url;
        }

        if (TextUtils.isEmpty(extName)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) extName = "." + extension;
            else extName = "";
        }

        File[] files = dir.listFiles();
        // listFiles returns null when dir does not exist or is not a directory. Treating that as
        // an empty list means the first candidate is taken.
        if (files == null) files = new File[0];
        String result;
        // Tries the plain name first, then name--1, name--2 and so on. For example, if b.apk and
        // b--1.apk both exist, the result is b--2.apk.
        for (int i = 0;; i++) {
            if (i == 0) result = urlFileName + extName;
            else result = urlFileName + "--" + i + extName;
            boolean fileExists = false;
            for (File file : files) {
                if (result.equals(file.getName())) {
                    fileExists = true;
                    break;
                }
            }

            if (!fileExists) break;
        }

        return result;
    }

    private static String md5Hex(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

            md5.update(str.getBytes());
            byte[] byteArray = md5.digest();
            StringBuffer md5StrBuff = new StringBuffer();

            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255, so each byte
                // prints as exactly two hex digits.
                md5StrBuff.append(String.format("%02x", 0xFF & byteArray[i]));
            }

            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
