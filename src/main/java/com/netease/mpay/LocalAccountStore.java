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
}
