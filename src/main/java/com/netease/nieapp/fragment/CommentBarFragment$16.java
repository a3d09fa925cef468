/*
 * Login callback that completes a comment send. On success it records the user and send time,
 * builds the comment, shows it locally, registers a random request id, then either submits
 * text-only comments at once or starts the image uploads. On failure it only clears
 * shouldSendOnResume.
 */
package com.netease.nieapp.fragment;

import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

import java.util.UUID;

class CommentBarFragment$16 implements LoginManager.LoginCallback {
    final long sendTime;
    final String content;
    final Comment replyComment;
    final CommentBarFragment fragment;

    CommentBarFragment$16(CommentBarFragment fragment, long sendTime, String content, Comment replyComment) {
        this.fragment = fragment;
        this.sendTime = sendTime;
        this.content = content;
        this.replyComment = replyComment;
    }

    public void onLoginSuccess(LoginUser user) {
        // Results that arrive after the fragment is detached are dropped, and shouldSendOnResume
        // stays unchanged in that case.
        if (this.fragment.isAdded()) {
            this.fragment.shouldSendOnResume = false;
            this.fragment.currentUser = user;
            CommentBarFragment.lastSendTime = this.sendTime;
            if (this.fragment.imagePopupWindow != null) {
                this.fragment.imagePopupWindow.dismiss();
                this.fragment.updateSendButton();
            }
            // The comment is built from attachedImages before that list is cleared and the attach
            // buttons are redrawn.
            Comment comment = this.fragment.buildComment(user, this.content, this.fragment.attachedImages, this.replyComment);
            this.fragment.attachedImages.clear();
            this.fragment.updateAttachButtons();
            this.fragment.onCommentSent(comment);
            // Later upload callbacks check pendingRequestIds for this id before they continue the
            // send.
            String requestId = UUID.randomUUID().toString();
            this.fragment.pendingRequestIds.add(requestId);
            // A null or empty images array goes straight to submitComment with a null uploaded
            // list.
            if (comment.images == null || comment.images.length <= 0) {
                this.fragment.refreshCommentItem(comment);
                this.fragment.submitComment(user, comment, null, requestId);
                return;
            }
            this.fragment.uploadAttachments(user, comment, requestId);
        }
    }

    public void onLoginFailed() {
        this.fragment.shouldSendOnResume = false;
    }
}
