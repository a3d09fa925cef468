/*
 * Shows a short toast for a download failure and returns whether the exception was a type it
 * handles. The instanceof checks run in order and the first match wins. For a state error, the
 * message depends on whether external storage is mounted.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.netease.ps.downloadmanager.exception.DownloadException;
import com.netease.ps.downloadmanager.exception.DownloadStateException;

import java.net.UnknownHostException;

public class DownloadErrorToaster {
    public static boolean handleError(Context context, Exception e) {
        boolean isKnown = true;
        if (e instanceof DownloadStateException) {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(context, "存储文件失败，请检查SD卡或重启手机后重试。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "更新失败，请安装SD卡后重试。", Toast.LENGTH_SHORT).show();
            }
        } else if(e instanceof UnknownHostException) {
            Toast.makeText(context, "网络失败，请检查后重试。", Toast.LENGTH_SHORT).show();
        } else if(e instanceof DownloadException){
            Toast.makeText(context, "没有网络，请检查网络链接", Toast.LENGTH_SHORT).show();
        } else {
            // No toast is shown here; a false result leaves the message to the caller.
            isKnown = false;
        }
        return isKnown;
    }
}
