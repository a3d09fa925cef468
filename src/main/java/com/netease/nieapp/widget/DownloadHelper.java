/*
 * Starts downloads and opens download links for the app through one singleton bound to the
 * application context. downloadWithConfirm checks the network type, may ask through a
 * MessageDialog, and then hands a task to the library download manager. downloadOrOpen does the
 * same checks but passes the URL to another app through a view intent. A second path uses the
 * system DownloadManager: enqueueDownload records each download id in an LRU cache. The receiver
 * registered in the constructor takes that record back out when a matching broadcast arrives,
 * queries the download's status and, if it succeeded and was marked to open, launches a viewer.
 */
package com.netease.nieapp.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

import android.support.v4.util.LruCache;

import com.netease.nieapp.downloadmanagerlibrary.TaskListener;

import com.netease.nieapp.core.NieApplication;

import com.netease.nieapp.downloadmanagerlibrary.exception.NoNetworkException;
import com.netease.nieapp.util.NetworkUtils;

import java.io.File;

public class DownloadHelper {

    /**
     * Created lazily by getInstance under the class lock and then kept for the life of the
     * process.
     */
    private static DownloadHelper instance;

    private Context context;
    /**
     * Maps system download ids to their records. Capacity is 1000 entries, since sizeOf is not
     * overridden. Once an entry is evicted, the receiver finds nothing for that id and ignores its
     * completion.
     */
    private LruCache<Long, DownloadTask> taskCache
            = new LruCache<Long, DownloadTask>(1000);
    /**
     * Registered once in the constructor and never replaced, so every broadcast matching the
     * filter reaches this one instance.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The decoded constant is the receiver of equals, so a broadcast with a null action is
            // ignored instead of throwing.
            if (StringDecoder.decode("").equals(action)) {
                handleCompletion(context, intent);
            }
        }

        private void handleCompletion(Context context, Intent intent) {
            // A missing extra yields 0L. Any id with no cached record ends handling at once, so
            // downloads not enqueued here are ignored.
            long completedDownloadId = intent.getLongExtra(StringDecoder.decode(""), 0L);
            DownloadTask task = taskCache.get(completedDownloadId);
            if (task == null) {
                return;
            }

            // The record is dropped before the status is known, so each id is handled at most
            // once, even when the download failed or is not to be opened.
            taskCache.remove(completedDownloadId);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(completedDownloadId);
            DownloadManager downloadManager = getDownloadManager();
            Cursor c = downloadManager.query(query);
            // An empty cursor means the system has no row for this id, so there is nothing to
            // open.
            if (!c.moveToFirst()) {
                c.close();
                return;
            }

            int columnStatus = c.getColumnIndex(StringDecoder.decode(""));
            int status = c.getInt(columnStatus);
            if (DownloadManager.STATUS_SUCCESSFUL != status) {
                c.close();
                return;
            }

            if (!task.openWhenDone) {
                c.close();
                return;
            }

            int columnUri = c.getColumnIndex(StringDecoder.decode(""));
            String localUri = c.getString(columnUri);
            int columnMimeType = c.getColumnIndex(StringDecoder.decode(""));
            String mimeType = c.getString(columnMimeType);
            // The cursor is closed on every return path once its values are read, and before any
            // activity starts.
            c.close();

            Intent mediaIntent = new Intent(StringDecoder.decode(""));
            // Needed because the viewer is started from the application context rather than from
            // an Activity.
            mediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mediaIntent.setDataAndType(Uri.fromFile(new File(localUri)), mimeType);
            // resolveActivity avoids starting an intent no app can handle. When nothing matches,
            // the user gets a long toast instead.
            if (mediaIntent.resolveActivity(DownloadHelper.this.context.getPackageManager())
                    != null) {
                DownloadHelper.this.context.startActivity(mediaIntent);
            } else {
                Toast.makeText(DownloadHelper.this.context, StringDecoder.decode(""), Toast
                        .LENGTH_LONG).show();
            }
        }

    };

    /**
     * Synchronized so that concurrent first calls build one instance, and the receiver is
     * registered only once.
     */
    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper(NieApplication.getInstance());
        }
        return instance;
    }

    /**
     * Registers the receiver on the given context for the lifetime of the singleton.
     */
    private DownloadHelper(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        this.context.registerReceiver(completeReceiver, filter);
    }

    /**
     * With no network, only rawListener hears about it, and cancelCallback is not called. Back or
     * an outside touch dismisses the dialog without calling either listener, because showDialog
     * sets no cancel listener.
     */
    public void downloadWithConfirm(Activity activity, final String downloadUrl,
                                    final String downloadTitle,
                                    @Nullable final TaskListener rawListener,
                                    final boolean resumeSupported, final boolean allowedOnMetered, final
    Class<? extends Activity> activityClass, final DownloadCancelCallback cancelCallback) {
        int networkType = NetworkUtils.getNetworkType();
        final MessageDialog messageDialog = new MessageDialog(activity);
        // 0: no network, 1: start right away, anything else: ask first
        if (networkType == 0) {
            if (rawListener != null) {
                // The task argument is null here because no task was ever built, so listeners must
                // accept a null task.
                rawListener.onFailure(null, new NoNetworkException());
            }
        } else if (networkType != 1) {
            messageDialog.showDialog(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            startDownloadService(downloadUrl, downloadTitle,
                                    rawListener, resumeSupported, allowedOnMetered,
                                    activityClass);
                        }
                    }, StringDecoder.decode(""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelCallback != null) {
                                cancelCallback.onCancel();
                            }
                        }
                    }, true);
        } else {
            startDownloadService(downloadUrl, downloadTitle, rawListener, resumeSupported,
                    allowedOnMetered, activityClass);
        }
    }

    /**
     * With no network, only an informational message is shown. On the confirm dialog the negative
     * button has no listener, so it just dismisses.
     */
    public void downloadOrOpen(Activity activity, final String downloadUrl) {
        int networkType = NetworkUtils.getNetworkType();
        final MessageDialog messageDialog = new MessageDialog(activity);

        // 0: no network, 1: open right away, anything else: ask first
        if (networkType == 0) {
            messageDialog.showMessage(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else if (networkType != 1) {
            messageDialog.showDialog(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            openInBrowser(downloadUrl);
                        }
                    }, StringDecoder.decode(""),
                    null,
                    true);
        } else {
            openInBrowser(downloadUrl);
        }
    }

    /**
     * Uses a default system request. Caching the returned id is what lets the receiver later find
     * openWhenDone for this download.
     */
    private void enqueueDownload(String downloadUrl, boolean openWhenDone) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        DownloadManager downloadManager = getDownloadManager();
        long downloadId = downloadManager.enqueue(request);
        taskCache.put(downloadId, new DownloadTask(downloadUrl, openWhenDone));
    }

    /**
     * If no app can handle the URI, nothing happens and no message is shown.
     */
    private void openInBrowser(String downloadUrl) {
        Uri downloadUri = Uri.parse(downloadUrl);
        Intent intent = new Intent(StringDecoder.decode(""), downloadUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Saves into the public Downloads directory. rawListener is added even when null, and the task
     * is queued on the library manager singleton.
     */
    private void startDownloadService(String downloadUrl, String downloadTitle, @Nullable TaskListener rawListener, boolean resumeSupported, boolean allowedOnMetered, Class<? extends Activity> activityClass) {
        com.netease.nieapp.downloadmanagerlibrary.DownloadTask task =
                new com.netease.nieapp.downloadmanagerlibrary.DownloadTask(downloadTitle,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        3, resumeSupported, allowedOnMetered, downloadUrl, activityClass, false);
        task.addListener(rawListener);
        com.netease.nieapp.downloadmanagerlibrary.DownloadManager.getInstance(NieApplication.getInstance()).addTask(task);
    }

    /**
     * Looks the service up again on each call rather than caching it.
     */
    private DownloadManager getDownloadManager() {
        return (DownloadManager) context.getSystemService(StringDecoder.decode(""));
    }

    /**
     * Called only from the negative button of the downloadWithConfirm dialog.
     */
    public interface DownloadCancelCallback {

        public void onCancel();
    }

    /**
     * Shares its name with the library's task class, which is why startDownloadService names that
     * class in full. The receiver reads only openWhenDone.
     */
    private static final class DownloadTask {

        public String url;
        public boolean openWhenDone;

        public DownloadTask(String url, boolean openWhenDone) {
            this.url = url;
            this.openWhenDone = openWhenDone;
        }
    }
}
