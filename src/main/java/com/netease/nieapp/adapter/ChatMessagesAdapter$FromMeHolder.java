/*
 * Binds a row for a message or attachment sent by the current user. It runs the base binding
 * steps, using the adapter's own user for the avatar, then shows a sending indicator or a failure
 * icon, and makes the status area a resend button only when sending failed.
 */
package com.netease.nieapp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.pigeon.model.ChatMessage;

class ChatMessagesAdapter$FromMeHolder extends ChatMessagesAdapter$BaseHolder {
    @Bind(R.id.failed)
    ImageView failed;
    @Bind(R.id.sending)
    SendingTipView sending;
    @Bind(R.id.status_tip_area)
    View tipArea;

    /**
     * Binds the views into this holder and stores the holder as the row view's tag, so the view
     * can later be matched back to it.
     */
    public ChatMessagesAdapter$FromMeHolder(ChatMessagesAdapter adapter, View view) {
        super(adapter);
        ButterKnife.bind(this, view);
        view.setTag(this);
    }

    public void bind(final ChatItem item, ChatItem prevItem, boolean forceShowTime) {
        bindItem(item);
        bindAvatar(adapter.user.headIconTag, adapter.user.avatarUrl, adapter.user.userId);
        bindTime(forceShowTime, item, prevItem);
        bindLongClicks(item);
        if (item.type == 0) {
            // Status 65536 shows the sending indicator and 2097152 the failure icon; any other
            // status hides both.
            switch (item.message.getStatus()) {
                case 65536:
                    sending.show();
                    failed.setVisibility(View.GONE);
                    break;
                case 2097152:
                    sending.hide();
                    failed.setVisibility(View.VISIBLE);
                    break;
                default:
                    sending.hide();
                    failed.setVisibility(View.GONE);
                    break;
            }
            // The resend listener is set only for STATUS_SEND_FAILURE and is cleared otherwise, so
            // a recycled row does not keep a resend action from an earlier item.
            if (item.message.getStatus() == ChatMessage.STATUS_SEND_FAILURE)
                tipArea.setOnClickListener(new SafeClickListener() {

                    @Override
                    protected void onSafeClick(View v) {
                        adapter.actionListener.onResendMessage(item.message);
                    }
                });
            else
                tipArea.setOnClickListener(null);
        }

        if (item.type == 1) {
            // Attachment status 2 shows the failure icon with a resend-attachment tap; every other
            // status shows the sending indicator and clears the tap.
            switch (item.attachment.status) {
                case 2:
                    sending.hide();
                    failed.setVisibility(View.VISIBLE);
                    tipArea.setOnClickListener(new SafeClickListener() {

                        @Override
                        protected void onSafeClick(View v) {
                            adapter.actionListener.onResendAttachment(item.attachment);
                        }
                    });
                    break;
                default:
                    sending.show();
                    failed.setVisibility(View.GONE);
                    tipArea.setOnClickListener(null);
                    break;
            }
        }
    }
}
