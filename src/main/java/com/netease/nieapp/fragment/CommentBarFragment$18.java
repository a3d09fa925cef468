/*
 * Callback for uploading one compressed image at a given index. On success it stores the
 * compressed file path, replaces the image slot with the returned url, stores the auth in fpAuths,
 * sets status 4 and redraws the comment. It submits the comment when every image has reached
 * status 4 and the request is still pending. A failure is reported only for a pending request.
 */
package com.netease.nieapp.fragment;

import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class CommentBarFragment$18 extends PhotoUtils.UploadCallback {
    final Comment comment;
    final int index;
    final File compressedFile;
    final String requestId;
    final LoginUser user;
    final ArrayList uploadedList;
    final CommentBarFragment fragment;

    CommentBarFragment$18(CommentBarFragment fragment, Comment comment, int index, File file, String requestId, LoginUser loginUser, ArrayList arrayList) {
        this.fragment = fragment;
        this.comment = comment;
        this.index = index;
        this.compressedFile = file;
        this.requestId = requestId;
        this.user = loginUser;
        this.uploadedList = arrayList;
    }

    public void onUploadSuccess(FilePickerUploadInfo info) {
        // The compressed path is stored so that the copy listener can later delete the file and
        // clear this slot.
        this.comment.compressedFileList.set(this.index, this.compressedFile.getAbsolutePath());
        this.comment.images[this.index] = info.url;
        this.comment.fpAuths[this.index] = info.auth;
        this.comment.imageStatusList.set(this.index, Integer.valueOf(4));
        this.fragment.refreshCommentItem(this.comment);
        if (this.fragment.pendingRequestIds.contains(this.requestId)) {
            // submit only after every image has been uploaded
            Iterator iterator = this.comment.imageStatusList.iterator();
            while (iterator.hasNext()) {
                // Statuses [4, 4, 3] return here, so only the last upload to finish submits the
                // comment.
                if (((Integer) iterator.next()).intValue() != 4) {
                    return;
                }
            }
            this.fragment.submitComment(this.user, this.comment, this.uploadedList, this.requestId);
        }
    }

    /**
     * Failures for a request id that is no longer pending are ignored.
     */
    public void onUploadFailure(int statusCode, String message) {
        if (this.fragment.pendingRequestIds.contains(this.requestId)) {
            this.fragment.showError(message);
            this.fragment.handleSendFailure(this.comment, this.requestId);
        }
    }
}
