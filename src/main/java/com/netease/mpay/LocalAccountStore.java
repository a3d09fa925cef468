package com.netease.mpay;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.netease.mpay.widget.CommonUtils;

/**
 * Account records kept on the external storage, one file a user name holding its token, so that a
 * guest account outlives the app's own data; also the folders for cached images and shared files.
 */
public class LocalAccountStore {

    public static class LocalAccountRecord {
        public String userName;
        public String token;
        /** The file's name and length when it was read. */
        public String fingerprint;
    }

    /** The records live on the external storage, whatever the context. */
    public LocalAccountStore(Context context) {
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStorageDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/.mpay/";
    }

    public static String getDirectory() {
        return getStorageDir() + "accounts/";
    }

    public static String getImageDir() {
        return getStorageDir() + "images/";
    }

    public LocalAccountRecord findRecord(String userName) {
        File file = new File(getDirectory() + userName);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            LocalAccountRecord record = new LocalAccountRecord();
            record.userName = userName;
            record.token = new String(CommonUtils.readStreamBytes(in), "UTF-8");
            record.fingerprint = file.getName() + String.valueOf(file.length());
            return record;
        } catch (IOException e) {
            Logger.log(e);
            return null;
        }
    }

    public boolean saveRecord(LocalAccountRecord record) {
        File dir = new File(getDirectory());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, record.userName))) {
            out.write(record.token.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.log(e);
            return false;
        }
    }

    public boolean deleteRecord(LocalAccountRecord record) {
        return new File(getDirectory() + record.userName).delete();
    }

    /** A picture kept in the image folder: its file's name and what its name and length were when written. */
    public static class CacheEntry {
        public String key;
        public String checksum;
    }

    public static boolean isCacheEnabled() {
        return isSdcardAvailable();
    }

    public static String getCacheDir() {
        return getImageDir();
    }

    private static File checksumFile(String key) {
        return new File(getImageDir() + key + ".checksum");
    }

    public CacheEntry getEntry(String key) {
        File file = checksumFile(key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            CacheEntry entry = new CacheEntry();
            entry.key = key;
            entry.checksum = new String(CommonUtils.readStreamBytes(in), "UTF-8");
            return entry;
        } catch (IOException e) {
            Logger.log(e);
            return null;
        }
    }

    public boolean putEntry(CacheEntry entry) {
        try (FileOutputStream out = new FileOutputStream(checksumFile(entry.key))) {
            out.write(entry.checksum.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.log(e);
            return false;
        }
    }

    public boolean removeEntry(CacheEntry entry) {
        return checksumFile(entry.key).delete();
    }
}
