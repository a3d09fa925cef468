/*
 * Callback for compressing one attached image at a given index. On success it deletes a
 * file-scheme source and points that slot at the compressed file with status 3. It redraws the
 * comment once every image is a local file. While the request id is still pending and no image has
 * status 2, it hands off to uploadPendingImages. On failure it shows the message and calls
 * handleSendFailure.
 */
package com.netease.nieapp.fragment;

import android.net.Uri;

import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class CommentBarFragment$17 extends PhotoUtils.CompressCallback {
    final Uri sourceUri;
    final Comment comment;
    final int index;
    final File targetFile;
    final String requestId;
    final LoginUser user;
    final ArrayList uploadedList;
    final CommentBarFragment fragment;

    CommentBarFragment$17(CommentBarFragment fragment, Uri uri, Comment comment, int index, File file, String requestId, LoginUser loginUser, ArrayList arrayList) {
        this.fragment = fragment;
        this.sourceUri = uri;
        this.comment = comment;
        this.index = index;
        this.targetFile = file;
        this.requestId = requestId;
        this.user = loginUser;
        this.uploadedList = arrayList;
    }

    public void onDownloadSuccess() {
        boolean isFinished = true;
        // Only file-scheme sources are deleted; other URIs are left in place.
        if (this.sourceUri.getScheme().equals("file")) {
            new File(this.sourceUri.getPath()).delete();
        }
        this.comment.images[this.index] = "file://" + this.targetFile.getAbsolutePath();
        this.comment.imageStatusList.set(this.index, Integer.valueOf(3));
        String[] images = this.comment.images;
        int length = images.length;
        int position = 0;
        // the comment is redrawn once every image points to a local file
        while (position < length) {
            // With three images where the second is not yet a file URL, the scan stops at position
            // 1 and no redraw happens.
            if (images[position].startsWith("file://")) {
                position++;
            } else {
                isFinished = false;
                break;
            }
        }
        if (isFinished) {
            this.fragment.refreshCommentItem(this.comment);
        }
        // Uploading continues only while this request id is still pending.
        if (this.fragment.pendingRequestIds.contains(this.requestId)) {
            Iterator iterator = this.comment.imageStatusList.iterator();
            while (iterator.hasNext()) {
                // Any image still at status 2 returns early, so only the callback that finds none
                // left at 2 starts the uploads. With statuses [3, 2], the first callback to finish
                // returns here.
                if (((Integer) iterator.next()).intValue() == 2) {
                    return;
                }
            }
            this.fragment.uploadPendingImages(this.user, this.comment, this.requestId, this.uploadedList);
        }
    }

    /**
     * Unlike the upload failure callback, this path reports without checking pendingRequestIds.
     */
    public void onDownloadFailure(int statusCode, String message) {
        this.fragment.showError(message);
        this.fragment.handleSendFailure(this.comment, this.requestId);
    }
}
