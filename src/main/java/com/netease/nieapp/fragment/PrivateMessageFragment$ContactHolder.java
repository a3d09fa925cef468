package com.netease.nieapp.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.data.ChatContactStore;
import com.netease.nieapp.data.ChatPhotoStore;
import com.netease.nieapp.data.ContactStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.model.Emoticon;
import com.netease.nieapp.model.chat.ChatAttachment;
import com.netease.nieapp.model.chat.ChatContact;
import com.netease.nieapp.model.chat.ChatMessageContent;
import com.netease.nieapp.model.chat.ChatPhotoMessage;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.Conversation;
import com.netease.pigeon.storage.PrivateMessageDataStore;

import java.io.File;
import java.util.List;

/**
 * Holds one row's views. It stores itself as the view's tag, so a recycled row can reuse it.
 */
class PrivateMessageFragment$ContactHolder {
    @Bind(R.id.avatar)
    HeadIconImageView avatar;
    @Bind(R.id.unread)
    TextView unread;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.status)
    ImageView status;
    @Bind(R.id.recent_word)
    TextView recentWord;
    @Bind(R.id.part_divider)
    View partDivider;
    final PrivateMessageFragment fragment;
    private View itemView;

    PrivateMessageFragment$ContactHolder(PrivateMessageFragment fragment, View view) {
        this.fragment = fragment;
        itemView = view;
        ButterKnife.bind(this, view);
        view.setTag(this);
    }

    /**
     * Fills the row for a draft, a pending photo or a stored conversation. It sets the click and
     * long-click handlers and queues a profile fetch when no profile is known.
     */
    public void bindItem(final Conversation item, boolean hidePartDivider) {
        if (item instanceof ChatContact) {
            final ChatContact chatContact = (ChatContact) item;
            if (chatContact.unreadCount > 0) {
                unread.setVisibility(View.VISIBLE);
                // Counts of 100 and above are shown as "99+".
                unread.setText(chatContact.unreadCount < 100 ? String.valueOf(chatContact.unreadCount) : "99+");
            } else {
                unread.setVisibility(View.GONE);
            }
            // lastTime is in seconds, the same unit the merge sort uses.
            time.setText(StringUtils.formatRelativeTime(chatContact.lastTime, false));
            recentWord.setText(chatContact.recentWord);
            status.setVisibility(View.VISIBLE);
            status.setImageResource(R.drawable.ic_draft);
            itemView.setOnClickListener(new SafeClickListener() {

                @Override
                protected void onSafeClick(View v) {
                    // Falls back to a placeholder contact with the default nickname, so a chat can
                    // open before its profile has loaded.
                    Contact contact = fragment.contactCache.get(chatContact.userId);
                    if (contact == null) {
                        contact = new Contact(PigeonControlService.stripSuffix(chatContact.userId), "",
                            fragment.getString(R.string.default_chat_nickname), null, 0);
                    }
                    ChatActivity.start(fragment.getActivity(), contact);
                }
            });
        } else if (item instanceof ChatPhotoMessage) {
            final ChatPhotoMessage photo = (ChatPhotoMessage) item;
            if (photo.unreadCount > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(photo.unreadCount < 100 ? String.valueOf(photo.unreadCount) : "99+");
            } else {
                unread.setVisibility(View.GONE);
            }
            // Milliseconds are converted to seconds for formatting.
            time.setText(StringUtils.formatRelativeTime(photo.timeMillis / 1000, false));
            recentWord.setText("[图片]");
            // A sendState of 2 shows the failure icon. Every other state shows the sending icon.
            switch (photo.sendState) {
                case 2:
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_prompt_unable);
                    break;
                default:
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_sending);
                    break;
            }
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    Contact contact = fragment.contactCache.get(photo.userId);
                    if (contact == null) {
                        contact = new Contact(PigeonControlService.stripSuffix(photo.userId), "",
                            fragment.getString(R.string.default_chat_nickname), null, 0);
                    }
                    ChatActivity.start(fragment.getActivity(), contact);
                }
            });
        } else {
            if (item.getUnreadCount() > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(item.getUnreadCount() < 100 ? String.valueOf(item.getUnreadCount()) : "99+");
            } else {
                unread.setVisibility(View.GONE);
            }
            ChatMessage message = item.getLastMessage();
            time.setText(StringUtils.formatMessageTime(message.getTime()));
            final ChatMessageContent content = ChatMessageContent.parse(message);
            if ("emoticon".equals(content.type)) {
                int emoticonId = content.emoticon.emoticonId;
                // When the emoticon id is unknown, the message's plain text is shown instead.
                Emoticon emoticonData = (Emoticon) EmojiAnimations.getEmoticons().get(emoticonId);
                if (emoticonData != null) {
                    EmojiUtils.setText(recentWord, emoticonData.name);
                } else {
                    EmojiUtils.setText(recentWord, content.text);
                }
            } else {
                EmojiUtils.setText(recentWord, content.text);
            }
            // Only these two status values show an icon. Any other value hides it.
            switch (message.getStatus()){
                case 65536:
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_sending);
                    break;
                case 2097152:
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_prompt_unable);
                    break;
                default:
                    status.setVisibility(View.GONE);
                    break;
            }
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    String account = item.getAccount();
                    Contact contact = fragment.contactCache.get(account);
                    if (contact == null) {
                        contact = new Contact(PigeonControlService.stripSuffix(item.getAccount()), "",
                            fragment.getString(R.string.default_chat_nickname), null, 0);
                    }
                    ChatActivity.start(fragment.getActivity(), contact);
                }
            });
        }
        final String account;
        if (item instanceof ChatContact) {
            account = ((ChatContact) item).userId;
        } else if (item instanceof ChatPhotoMessage) {
            account = ((ChatPhotoMessage) item).userId;
        } else {
            account = item.getAccount();
        }
        // The cache key is the account as given. The contact store and the pending list use the
        // stripped id.
        final String userId = PigeonControlService.stripSuffix(account);
        Contact contact = fragment.contactCache.get(account);
        if (contact == null) {
            contact = ContactStore.getInstance().getContact(userId);
            if (contact != null) {
                fragment.contactCache.put(account, contact);
            }
        }
        if (contact != null) {
            nickname.setText(contact.nickname);
            AppImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(contact.avatar), avatar,
                    AppImageLoader.getInstance().getDefaultAvatar());
            avatar.setHeadIconTag(contact.tag);
        } else {
            nickname.setText(fragment.getString(R.string.default_chat_nickname));
            avatar.setImageResource(R.drawable.img_default_avatar_big);
            avatar.setHeadIconTag(null);
            // Queues the unknown id. When the profile arrives, the adapter is notified and this
            // row is redrawn with it.
            fragment.addPendingAccount(userId);
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence[] items;
                // The second option exists only when there are unread messages, so index 1 can
                // occur only then.
                if (item.getUnreadCount() > 0) {
                    items = new CharSequence[]{"删除此聊天", "标记为已读"};
                } else {
                    items = new CharSequence[]{"删除此聊天"};
                }
                AlertDialog menuDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Deleting removes the stored conversation and the draft by
                                    // account, and the attachments by the stripped id.
                                    PrivateMessageDataStore.getInstance(fragment.getActivity(),
                                            PigeonControlService.addSuffix(fragment.user.userId)).deleteConversation(account);
                                    ChatContactStore.getInstance().removeContact(fragment.user.userId, account);
                                    List<ChatAttachment> attachments = ChatPhotoStore.getInstance()
                                        .getAttachments(fragment.user.userId, userId);
                                    for (ChatAttachment attach : attachments) {
                                        // only locally stored files are removed
                                        if (attach.kind != 0) {
                                            File file = new File(Uri.parse(attach.uri).getPath());
                                            file.delete();
                                        }
                                    }
                                    ChatPhotoStore.getInstance().deleteAttachments(fragment.user.userId, userId);
                                    // Unread counts are broadcast again after either action.
                                    GlobalBroadcastManager.getInstance().notifyUnreadChanged();
                                    break;
                                case 1:
                                    PrivateMessageDataStore.getInstance(fragment.getActivity(),
                                            PigeonControlService.addSuffix(fragment.user.userId)).markAsRead(account);
                                    GlobalBroadcastManager.getInstance().notifyUnreadChanged();
                                    break;
                            }
                        }

                    })
                    .create();
                menuDialog.getListView().setSelector(R.drawable.item_light_bg);
                menuDialog.show();
                return true;
            }
        });

        partDivider.setVisibility(hidePartDivider ? View.GONE : View.VISIBLE);
    }
}
