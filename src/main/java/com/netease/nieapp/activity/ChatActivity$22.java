/*
 * Loads a picked image and turns it into an outgoing chat image message. When loading finishes, an
 * attachment record with sender, receiver, time, size and local path is saved to the chat
 * database. The attachment is then added to the list, announced and sent. A failed save deletes
 * the image sources and warns the user. Decoding errors are retried up to five times, 300 ms
 * apart, and other failure types show a toast.
 */
package com.netease.nieapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.netease.nieapp.db.ChatDatabase;
import com.netease.nieapp.model.chat.ChatAttachment;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class ChatActivity$22 implements ImageLoadingListener {
    final ChatActivity activity;
    /**
     * requestId is used as both the width and the height of the target size when retrying.
     */
    final int requestId;
    /**
     * Counts decoding retries for this listener; it is never reset, so it allows five retries in
     * all.
     */
    private int retryCount = 0;
    final ImageLoadingListener self;

    ChatActivity$22(ChatActivity chatActivity, int i) {
        this.activity = chatActivity;
        this.requestId = i;
        // This reference lets the retry task hand this same listener back to the image loader.
        this.self = this;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        switch (failReason.getType()) {
            case DECODING_ERROR:
                // Example: the sixth decoding failure finds retryCount at 5 and shows the toast
                // instead of retrying.
                if (this.retryCount < 5) {
                    this.retryCount++;
                    this.activity.mListView.postDelayed(new ChatActivity$22$1(this, imageUri), 300);
                    return;
                }
                Toast.makeText(this.activity.getApplicationContext(), "无法读取该图片", Toast.LENGTH_SHORT).show();
                break;
            case IO_ERROR:
                Toast.makeText(this.activity.getApplicationContext(), "读写错误，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case UNKNOWN:
                Toast.makeText(this.activity.getApplicationContext(), "未知错误，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case OUT_OF_MEMORY:
                Toast.makeText(this.activity.getApplicationContext(), "内存不足，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case NETWORK_DENIED:
                Toast.makeText(this.activity.getApplicationContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            // Failure types not listed above are ignored without any message.
            default:
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ChatAttachment attachment = new ChatAttachment();
        attachment.senderId = this.activity.loginUser.userId;
        attachment.receiverId = this.activity.targetUserId;
        attachment.timestamp = System.currentTimeMillis();
        attachment.width = bitmap.getWidth();
        attachment.height = bitmap.getHeight();
        attachment.localPath = imageUri;
        attachment.status = 0;
        long attachmentId = ChatDatabase.getInstance().insert(attachment);
        // A result of -1 is treated as a failed save, and the attachment is neither shown nor
        // sent.
        if (attachmentId == -1) {
            this.activity.deleteCapturedImage();
            this.activity.deleteExternalImageUri();
            // The toast is skipped while the screen is finishing.
            if (!this.activity.isFinishing()) {
                Toast.makeText(this.activity.getApplicationContext(), "发送失败，稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        // The database id is set before the adapter and the sender see the attachment, so both
        // work with the stored row.
        attachment.id = attachmentId;
        this.activity.messagesAdapter.add(attachment);
        this.activity.mListView.smoothScrollToPosition(this.activity.messagesAdapter.getCount() - 1);
        GlobalBroadcastManager.getInstance().notifyMessageSent();
        this.activity.sendImageMessage(attachment);
    }
}
