/*
 * Background file task that prepares the image to share. It then opens the chat screen for the
 * target user with that image and closes the share activity, or shows a failure toast when no file
 * was produced.
 */
package com.netease.nieapp.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class ExternalShareActivity$3 extends FileAsyncTask {

    ExternalShareActivity$3(ExternalShareActivity activity, ProgressDialog dialog) {
        super(activity);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected void onFileReady(File result) {
        if (result != null) {
            activity.imageUri = Uri.fromFile(result);
            ChatActivity.startWithImage(activity.getContext(), activity.targetUser, activity.imageUri, true, true);
            dialog.dismiss();
            activity.finish();
            // pendingShare is cleared on both branches, so a later connection event in the
            // receiver does not start the share again.
            activity.pendingShare = false;
        } else {
            dialog.dismiss();
            Toast.makeText(activity.getContext(), "\u5206\u4EAB\u56FE\u7247\u5931\u8D25", Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.pendingShare = false;
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        // Passes the untyped task result to onFileReady; a null result passes through the cast and
        // takes the failure branch.
        onFileReady((File) obj);
    }

    final ExternalShareActivity activity;
    final ProgressDialog dialog;
}
