/*
 * Turns known download and network exceptions into short toasts. Returns whether the exception was
 * recognized, so callers can fall back to their own handling when it returns false.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import text.codec.StringDecoder;

import com.netease.nieapp.downloadmanagerlibrary.exception.DownloadDirNotAccessableException;
import com.netease.nieapp.downloadmanagerlibrary.exception.NoNetworkException;

import java.net.UnknownHostException;

/**
 * 此工具类用于显示下载管理器的错误
 */
public class NetworkErrorHandler {

    /**
     * For a download directory error, the message depends on whether the external storage state
     * equals a decoded constant. A null e matches no instanceof test and falls through to false.
     */
    public static boolean showNetworkError(Context context,
                                           Exception e) {
        boolean handled = true; // assume we handle it
        if (e instanceof DownloadDirNotAccessableException) {
            if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                Toast.makeText(context, StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (e instanceof UnknownHostException) {
            Toast.makeText(context, StringDecoder.decode(""), Toast
                    .LENGTH_SHORT).show();
        } else if (e instanceof NoNetworkException) {
            Toast.makeText(context, StringDecoder.decode(""), Toast
                    .LENGTH_SHORT).show();
        } else {
            // No toast is shown for unrecognized exceptions; the false return leaves reporting to
            // the caller.
            handled = false;
        }
        return handled;
    }
}
