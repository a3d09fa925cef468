/*
 * Starts file downloads through the system DownloadManager on API 11 and later. It falls back to
 * opening the URL in a browser on older devices or when starting the download fails. Each started
 * download's id goes into a static cache shared with DownloadCompleteReceiver. That receiver is
 * registered before enqueue and removes the id when the completion broadcast arrives.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import org.jxmpp.util.cache.LruCache;

import text.codec.StringDecoder;

public class DownloadHelper {
    Context context;

    public DownloadHelper(Context context) {
        // Holds the application context, so neither the helper nor its registered receiver keeps
        // an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Carries no data; its presence as a cache value marks an id as started here.
     */
    static final class DownloadTask {
        public DownloadTask(String apk) {
        }
    }

    /**
     * Static, so every helper instance shares it; the capacity of 1000 bounds how many unfinished
     * downloads are tracked.
     */
    static LruCache<Long, DownloadTask> pendingDownloads = new LruCache<Long, DownloadTask>(1000);

    private DownloadManager downloadManager;
    private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final DownloadManager getDownloadManager() {
        if(downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(StringDecoder.decode(""));
        }
        return downloadManager;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDownload(String apk) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk));

        DownloadManager dm = getDownloadManager();

        // Registered before enqueue, so a completion broadcast that arrives quickly is not missed.
        context.registerReceiver(receiver,
                new IntentFilter(StringDecoder.decode("")));

        long id = dm.enqueue(request);
        pendingDownloads.put(id, new DownloadTask(apk));

        Toast.makeText(context, ResourceIds.StringIds.netease_mpay__login_center_download_start,  Toast.LENGTH_SHORT)
                .show();
    }

    public void download(String apk) {
        download(apk, null);
    }

    public void download(String apk, String browserUrl) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                startDownload(apk);
                return;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        openInBrowser(browserUrl != null ? browserUrl : apk);
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public void openInBrowser(String url) {
        Intent intent = new Intent(StringDecoder.decode(""),
                Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When nothing can handle the intent, a toast with a decoded message is shown instead of
        // throwing.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
    }
}
