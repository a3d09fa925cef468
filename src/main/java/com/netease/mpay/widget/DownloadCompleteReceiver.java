/*
 * Handles download-finished broadcasts for downloads started by DownloadHelper. It drops ids that
 * are not in the shared pending cache and unregisters itself once that cache is empty. It then
 * queries DownloadManager and, if the download succeeded, opens the file with an app that handles
 * its MIME type.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import text.codec.StringDecoder;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadHelper owner;

    DownloadCompleteReceiver(DownloadHelper owner) {
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onDownloadComplete(Context context, Intent intent) {
        // A missing extra yields 0. Any id absent from the cache, including ones the LRU cache has
        // already evicted, ends processing here.
        long id = intent.getLongExtra(
                StringDecoder.decode(""), 0);
        if(DownloadHelper.pendingDownloads.get(id) == null) {
            return;
        }

        DownloadHelper.pendingDownloads.remove(id);
        // The receiver is unregistered when the last pending id is removed; a later startDownload
        // registers it again.
        if(DownloadHelper.pendingDownloads.size() == 0) {
            owner.context.unregisterReceiver(this);
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = owner.getDownloadManager().query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        int columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
        // A failed or unfinished download closes the cursor and stops without showing any message.
        if (DownloadManager.STATUS_SUCCESSFUL != cursor.getInt(columnIndex)) {
            cursor.close();
            return;
        }
        columnIndex = cursor
                .getColumnIndex(StringDecoder.decode(""));
        String fileName = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
        String type = cursor.getString(columnIndex);

        Intent viewIntent = new Intent(StringDecoder.decode(""));
        // NEW_TASK is required because the owner holds the application context, not an Activity.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.setDataAndType(Uri.fromFile(new File(fileName)), type);
        // Checking for a handler first avoids ActivityNotFoundException; when none exists, a
        // string resource is shown as a toast instead.
        if (viewIntent.resolveActivity(owner.context.getPackageManager()) != null) {
            owner.context.startActivity(viewIntent);
        } else {
            Toast.makeText(owner.context,
                    ResourceIds.StringIds.netease_mpay__login_center_download_cant_open,
                    Toast.LENGTH_LONG).show();
        }
        cursor.close();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            onDownloadComplete(context, intent);
        }
    }
}
