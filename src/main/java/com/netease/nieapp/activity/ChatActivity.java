/*
 * Runs a one-to-one chat screen with a single target user: it shows stored messages and locally
 * pending pictures in one list, sends text, emoticons and images, and offers an add-friend bar
 * when the two users are not friends. History is read from the per-user message store in pages of
 * 50, with the newest page loaded in onCreate and older pages loaded as the user scrolls to the
 * top, while GlobalBroadcastManager receivers deliver new and updated messages. Sending needs the
 * bound PigeonControlService to report a connection, so camera and gallery results and an image
 * passed in the starting intent wait in pendingResultTask or pendingImageTask until
 * onServiceConnected. An outgoing picture is first saved as a ChatRecord in ChatPictureStore,
 * compressed, uploaded with a token from FpTokenManager, and then replaced in the list by the real
 * chat message. Most changes end with sendSyncChatConversations so the conversation list elsewhere
 * is refreshed.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.adapter.ChatMessagesAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.AddFriendResult;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.model.RelationInfo;
import com.netease.nieapp.model.chat.ChatRecord;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.model.chat.ContactList;
import com.netease.nieapp.model.chat.EmoticonData;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ChatUsersRequest;
import com.netease.nieapp.network.FriendRequestActionRequest;
import com.netease.nieapp.network.MessageRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.storage.ChatContactDb;
import com.netease.nieapp.storage.ChatDraftStore;
import com.netease.nieapp.storage.ChatPictureStore;
import com.netease.nieapp.util.ActivityTracker;
import com.netease.nieapp.util.CameraPicker;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImagePicker;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.RecentContactCache;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.UserConfigSync;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AndroidPmStaticBaoziEvent;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.PmBaoziEvent;
import com.netease.nieapp.analytics.event.PmEmojiEvent;
import com.netease.nieapp.analytics.event.PmImageEvent;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;
import com.netease.nieapp.view.chat.ChatEditText;
import com.netease.nieapp.view.chat.ChatListView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.media.FpTokenManager;
import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.message.MessageManager;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.ps.circularprogressbutton.CircularProgressButton;
import com.netease.common.BaseConfig;
import com.netease.upload.UploadListener;

import org.apache.http.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * One instance serves one conversation, keyed by targetJid; targetUid is the same id with the
 * target suffix stripped, and the activity finishes itself when that uid is the logged-in user's
 * own.
 */
public class ChatActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so no view may be used before that
     * call; they are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.list) ChatListView mListView;
    @Bind(R.id.send_container) View mSendContainer;
    @Bind(R.id.send_container_shadow) View mSendContainerShadow;
    @Bind(R.id.send) TextView mSend;
    @Bind(R.id.edit) ChatEditText mEdit;
    @Bind(R.id.send_pic_from_camera) ImageView mCamera;
    @Bind(R.id.send_pic_from_gallery) ImageView mGallery;
    @Bind(R.id.biaoqing) ImageView mBiaoQing;
    @Bind(R.id.biao_qing_selector) BiaoQingSelectorView mBiaoQingSelectorView;

    @Bind(R.id.add_friend_container) View mAddFriendContainer;
    @Bind(R.id.add_friend_avatar) HeadIconImageView mFriendAvatar;
    @Bind(R.id.add_friend_text) TextView mAddFriendTipText;
    @Bind(R.id.add_friend_btn) CircularProgressButton mAddFriendBtn;
    @Bind(R.id.waiting_btn) Button mWaitingBtn;

    /**
     * Target profile values come first from the intent extras, then from ChatContactDb when the
     * nickname or avatar is empty, and are refreshed again when fetchContacts succeeds.
     */
    private String targetNickname;
    private String targetAvatar;
    private String targetTag;
    private String targetUid;
    private String targetJid;
    /**
     * Read from ChatDraftStore in onCreate and put into the edit box by onSelectionChanged;
     * onDestroy writes the trimmed edit text back or deletes the draft when it is blank.
     */
    private String draftText;

    /**
     * True between onResume and onStop; incoming messages mark the conversation read only while it
     * is set, and onStop marks it read itself before clearing it.
     */
    private boolean visible = false;

    /**
     * historyOffset is the store index of the oldest loaded message, so 0 means the whole history
     * is in the list; historyStep is the size of the page most recently read by
     * shiftHistoryOffset.
     */
    private int historyOffset;
    private int historyStep;
    /**
     * Guards loadOlderMessages against running again while a page is being prepended.
     */
    private boolean loadingHistory;

    private ChatMessagesAdapter messagesAdapter;
    private LoginUser loginUser;

    /**
     * Holds the relation string last returned by the server; it starts as the text "null", which
     * is also the value bindAddFriendView treats as having no relation yet.
     */
    private String friendStatus = "null";

    /**
     * windowHeight is the content height from the first layout pass and is the baseline for
     * spotting the soft keyboard; emoticonPending defers opening the emoji panel until the
     * keyboard has gone.
     */
    private int windowHeight;
    private boolean keyboardShown;
    private boolean emoticonPending;

    /**
     * Width limit for a message bubble, computed once in onCreate and handed to the adapter and to
     * the measuring item view.
     */
    private int maxBubbleWidth;
    private TextView chatMessageView;
    private View measureItemView;

    /**
     * Replaced on every camera click and saved and restored through the instance state, so the
     * captured file path survives recreation while the camera app is in front.
     */
    private CameraPicker cameraHelper;

    /**
     * imageUri is an image passed in the starting intent; imageUriRemovable allows its file to be
     * deleted once it has been sent or has failed.
     */
    private Uri imageUri;
    private boolean imageUriRemovable;
    /**
     * Saved in the instance state so an intent image is auto-sent at most once, even when the
     * activity is recreated with the same intent.
     */
    private boolean autoSendHandled;
    /**
     * Work that needs pigeonService and arrived before the service connection was established;
     * onServiceConnected runs and clears both.
     */
    private PendingImageTask pendingImageTask;
    private ActivityResultTask pendingResultTask;
    /**
     * Distinguishes the first onResume, which follows the history load in onCreate, from later
     * ones that must fetch what arrived in between.
     */
    private boolean resumed = false;

    /**
     * Null until onServiceConnected; isServiceReady and onActivityResult check it before sending.
     */
    private PigeonControlService.ConnectionChecker pigeonService;

    /**
     * Receives chat broadcasts: Type1 carries updates to messages already shown, Type0 carries new
     * messages, which may belong to any conversation.
     */
    private GlobalBroadcastManager.ChatMessagesReceiver messageListener = new GlobalBroadcastManager.ChatMessagesReceiver() {
        @Override
        public void onChatMessagesType1(List<ChatMessage> messages) {
            // updateMessages applies changes to rows already in the adapter rather than appending.
            messagesAdapter.updateMessages(messages);
        }

        @Override
        public void onChatMessagesType0(List<ChatMessage> messages) {
            // Broadcasts can arrive before onSelectionChanged has built the adapter, and are then
            // ignored.
            if(messagesAdapter != null) {
                Iterator<ChatMessage> iterator = messages.iterator();
                while(iterator.hasNext()) {
                    // remove other people's conversation
                    ChatMessage next = iterator.next();
                    // Drops messages of other conversations by removing them from the received
                    // list itself, so the list passed to addMessages holds only this chat.
                    boolean remove = !next.getTarget().equals(targetJid);
                    if(remove)
                        iterator.remove();
                }
                if(messages.size() != 0) {
                    // Checked before adding, because addMessages raises the count and the same
                    // check afterwards could put the user above the threshold and stop the
                    // auto-scroll.
                    boolean isNearBottom = isNearBottom();
                    messagesAdapter.addMessages(messages);
                    if(isNearBottom)
                        mListView.smoothScrollToPosition(messagesAdapter.getCount() - 1);
                    // While the screen is hidden the conversation stays unread here; onStop has
                    // already marked it read when it was left.
                    if(ChatActivity.this.visible) {
                        markConversationRead();
                    }
                }
            }
        }
    };

    /**
     * Reacts to an accepted friend request by asking the server for the current relation, hiding
     * the add-friend bar half a second after the answer is "friend".
     */
    private GlobalBroadcastManager.FriendRequestAcceptedReceiver friendStatusReceiver = new GlobalBroadcastManager.FriendRequestAcceptedReceiver() {
        @Override
        protected void onFriendRequestAccepted(String targetUid) {
            // Skips the request when this screen already knows the users are friends.
            if(!"friend".equals(friendStatus)) {
                Response.Listener<RelationInfo> receiver = new Response.Listener<RelationInfo>() {
                    @Override
                    public void onResponse(RelationInfo response) {
                        ServerResponse r = new ServerResponse<>(response);
                        if(r.isSuccess()) {
                            RelationInfo data = (RelationInfo) r.getData();

                            // friendStatus is updated with whatever relation the server returned,
                            // not only when it is "friend".
                            friendStatus = data.relation;
                            if("friend".equals(data.relation)) {
                                // already friends, hide the add friend bar
                                mAddFriendContainer.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        animateAddFriendBar(false);
                                    }
                                }, 500);
                            }
                        }
                    }
                };
                // The request is built for this chat's targetUid, the activity field, not the
                // receiver's argument.
                MessageRequest request = new MessageRequest(ChatActivity.this.targetUid, receiver, null);
                request.setLoginUser(loginUser);
                execute(request);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Both run for every scroll state change; each checks the state it cares about itself.
            loadOlderMessages(scrollState);
            hideKeyboardOnDrag(scrollState);
        }
    };

    /**
     * Holds the connection checker once PigeonControlService is bound, and replays work that had
     * to wait for it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pigeonService = (PigeonControlService.ConnectionChecker) service;
            // The result task runs without checking isConnected here, because
            // ActivityResultTask.run calls isServiceReady, which shows a toast and wakes the
            // service when it is not connected.
            if(pendingResultTask != null) {
                pendingResultTask.run();
                pendingResultTask = null;
            }
            // An intent image is sent only if the service is connected right now; otherwise it is
            // dropped, and autoSendHandled is set in both cases so it is never tried again.
            if(pendingImageTask != null) {
                if(pigeonService.isConnected())
                    pendingImageTask.run();
                pendingImageTask = null;
                autoSendHandled = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Moves historyOffset back by up to one page of 50 and records how many messages the page
     * holds; from 120 the offset becomes 70 with a step of 50, and from 30 it becomes 0 with a
     * step of 30.
     */
    private void shiftHistoryOffset() {
        int oldOffset = historyOffset;
        historyOffset = (historyOffset - 50 >= 0 ? historyOffset - 50 : 0);
        historyStep = oldOffset - historyOffset;
    }

    /**
     * Returns false with a toast and a wake-up request to the service when it is unbound or
     * disconnected, so callers only need to return on false.
     */
    private boolean isServiceReady() {
        if(pigeonService != null && pigeonService.isConnected()) {
            return true;
        } else {
            Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
            PigeonControlService.sendWakeUp(NieApplication.getInstance());
            return false;
        }
    }

    /**
     * Deletes the last camera capture and clears the helper's path, so a later result cannot send
     * the same file again.
     */
    private void deleteCameraImage() {
        if(cameraHelper.getImagePath() != null) {
            new File(cameraHelper.getImagePath()).delete();
            cameraHelper.clearImagePath();
        }
    }

    /**
     * Deletes the intent image file only when the caller marked it removable, and forgets the uri
     * so the deletion happens once.
     */
    private void deletePendingImageFile() {
        if(imageUriRemovable && imageUri != null) {
            new File(imageUri.getPath()).delete();
            imageUri = null;
        }
    }

    /**
     * Marks the conversation read in the store of the logged-in user's jid, then broadcasts so the
     * conversation list updates its unread count.
     */
    private void markConversationRead() {
        MessageStoreFactory.getConversationStore(this, PigeonControlService.appendTargetSuffix(loginUser.userId)).markConversationRead(targetJid);
        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
    }

    /**
     * Removes the placeholder picture from the store and from the list by its row id, and deletes
     * both possible source files, since compression failed before anything was uploaded.
     */
    private void onImageCompressFailed(final ChatRecord event) {
        ChatPictureStore.getInstance().deleteMessage(event.userId);
        messagesAdapter.removeEvent(event.userId);
        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
        deleteCameraImage();
        deletePendingImageFile();
        // Callbacks may arrive after the user left the screen, so the toast is skipped while
        // finishing.
        if(!isFinishing())
            Toast.makeText(getApplicationContext(), "图片压缩失败，稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any network type other than 1 or 2 produces the toast; the check only informs the user and
     * does not stop sending.
     */
    private void checkNetwork() {
        int networkType = NetworkUtils.getNetworkType();
        if(networkType != 1 && networkType != 2)
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests profiles for both chat members and caches each in ChatContactDb; the target's entry
     * updates the toolbar title and the avatar used by the add-friend bar.
     */
    private void fetchContacts() {
        List<String> uids = new ArrayList<String>(2);
        uids.add(targetUid);
        uids.add(loginUser.userId);

        final NieAppRequest<ContactList> usersRequest = new ChatUsersRequest(uids, new Response.Listener<ContactList>() {
            @Override
            public void onResponse(ContactList response) {
                // A response that is not "ok" or carries no users changes nothing, and then
                // checkFriendStatus is never called, so the add-friend bar stays hidden.
                if(response.status.equals("ok") && response.userInfos != null && response.userInfos.size() != 0) {
                    for(Contact c : response.userInfos) {
                        // Stamps each contact with the local time at which it was saved.
                        c.updateTime = System.currentTimeMillis();
                        ChatContactDb.getInstance().saveContact(c);
                        if(c.userId.equals(targetUid)) {
                            targetNickname = c.nickname;
                            targetAvatar = c.avatar;
                            targetTag = c.tag;
                        }
                    }
                    messagesAdapter.notifyDataSetChanged();
                    setupToolbar(mToolbar, targetNickname);
                    // The relation check runs only after a successful contact fetch, so
                    // bindAddFriendView gets the freshest avatar and tag.
                    checkFriendStatus(targetUid);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored; the screen keeps the intent or database values.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        usersRequest.setLoginUser(loginUser);
        execute(usersRequest);
    }

    /**
     * Detects the soft keyboard from changes in the content view height and keeps the emoji panel
     * and the keyboard from showing at once.
     */
    private void setupKeyboardListener() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentHeight = rootView.getHeight();
                // The first layout pass sets the baseline; with a baseline of 1800 pixels, a later
                // height of 1100 counts as keyboard shown and 1800 again as hidden.
                if (windowHeight == 0) {
                    windowHeight = currentHeight;
                }
                if (currentHeight < windowHeight) {
                    keyboardShown = true;
                    mBiaoQingSelectorView.hide();
                    mBiaoQing.setSelected(false);
                } else {
                    keyboardShown = false;
                    // Set by the emoji button while the keyboard was up; the panel opens only once
                    // the full height has come back.
                    if (emoticonPending) {
                        emoticonPending = false;
                        mBiaoQingSelectorView.show();
                        mBiaoQing.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Compresses the picture named by event.nickname into a new file, caches the result and then
     * starts the upload through retryImage; any failure removes the placeholder.
     */
    private void sendCompressedImage(final ChatRecord event) {
        File compressed;
        try {
            // A random UUID gives each compressed copy its own file name, so two pictures sent in
            // a row cannot overwrite each other.
            compressed = PhotoUtils.getPhotoFile(getHostActivity(), false, "compressed_chat_image", UUID.randomUUID().toString() + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            onImageCompressFailed(event);
            return;
        }
        final File compressedFile = compressed;
        if(compressedFile == null) {
            onImageCompressFailed(event);
            return;
        }
        // event.nickname holds the uri of the picture to send at this stage; finishSend replaces
        // it with the compressed file's uri.
        Uri uri = Uri.parse(event.nickname);
        PhotoUtils.compressImageAsync(getHostActivity(), uri, compressedFile, new PhotoUtils.CompressCallback() {
            @Override
            public void onSuccess() {
                // status and msgType carry the loaded picture's width and height, set in
                // uploadSendImage.
                final ImageSize size = ChatMessagesAdapter.computeChatImageSize(getHostActivity(), event.status, event.msgType);
                // The compressed file's uri string is the cache key under which the compressed
                // bitmap is stored.
                final String oldUri = Uri.fromFile(compressedFile).toString();
                AppImageLoader.getInstance().displayImage(oldUri, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                    private void finishSend() {
                        // Moves the stored record to state 1 with the compressed file, and mirrors
                        // both in the in-memory event so the retry path reads the same values.
                        ChatPictureStore.getInstance().updatePicture(event.userId,
                                Uri.fromFile(compressedFile).toString(), 1);
                        event.nickname = Uri.fromFile(compressedFile).toString();
                        event.unreadCount = 1;
                        // The source files are no longer needed once the compressed copy exists.
                        deleteCameraImage();
                        deletePendingImageFile();
                        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
                        retryImage(event);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // Puts the decoded bitmap into the memory cache under the key for this
                        // size so the list can show the bubble without decoding the file again.
                        AppImageLoader.getInstance().getMemoryCache().put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(oldUri, size), loadedImage);
                        // Disk writes run on a separate thread to keep the UI thread free; a
                        // failed write is ignored because only the cache is affected.
                        new Thread() {
                            @Override public void run() {
                                DiskCache diskCache = AppImageLoader.getInstance().getDiskCache();
                                try {
                                    diskCache.save(oldUri, loadedImage);
                                } catch (IOException ignored) {}
                            }
                        }.start();
                        finishSend();

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // A failed preview load still continues the send, since the compressed
                        // file itself exists.
                        finishSend();
                    }
                });
            }

            @Override
            public void onError(int error, String serialTrace) {
                // Compression errors are handled the same way as a failure to create the output
                // file.
                onImageCompressFailed(event);
            }
        });

    }

    /**
     * Re-enables the add button and stops its spinner so the user can try again.
     */
    private void showAddFriendError(String message) {
        mAddFriendBtn.setEnabled(true);
        mAddFriendBtn.setProgressActive(false);
        Toast.makeText(ChatActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pauses or restarts the emoticon animations of visible rows only; off-screen rows have no
     * child view here, and the emoji panel is paused or resumed while it is showing.
     */
    private void setBaoziAnimationsPaused(boolean paused) {
        int count = mListView.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = mListView.getChildAt(i);
            Object tag = child.getTag();
            // Row tags that are not adapter holders belong to other row types and are skipped.
            if(tag instanceof ChatMessagesAdapter.BaseHolder) {
                ChatMessagesAdapter.BaseHolder holder = (ChatMessagesAdapter.BaseHolder) tag;
                if(holder.baoziAnimView.getVisibility() == View.VISIBLE) {
                    if(paused)
                        holder.baoziAnimView.rotateFrames();
                    else
                        holder.baoziAnimView.start();
                }
            }
        }
        if(mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
            if(paused)
                mBiaoQingSelectorView.pause();
            else
                mBiaoQingSelectorView.resume();
        }
    }

    /**
     * Asks FpTokenManager for an upload location and token over the current chat connection, then
     * uploads the event's file or marks it failed.
     */
    private void sendImageMessage(final ChatRecord event) {
        FpTokenManager fpTokenManager = FpTokenManager.getInstance(getHostActivity(), ChatConnection.getInstance(getHostActivity()).getConnection());
        fpTokenManager.requestToken(new FpTokenManager.Callback() {
            @Override
            public void onToken(final String url, final String token, final boolean isPrivate) {
                // Callbacks are posted to the UI thread because the follow-up work touches the
                // adapter and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty url or token cannot be used for the upload and is treated as a
                        // failure.
                        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(token))
                            markImageFailed(event);
                        else
                            uploadImageMessage(event, url, token, isPrivate);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markImageFailed(event);
                    }
                });
            }

            @Override
            public void onResult(boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markImageFailed(event);
                    }
                });
            }
        });
    }

    /**
     * Appends messages that reached the store while the screen was in the background, by comparing
     * stored times with the adapter's last item time.
     */
    private void loadMissedMessages() {
        long time = messagesAdapter.getLastItemTime();
        // A negative time from getLastItemTime stops the method before any store access.
        if(time < 0) return;
        int count = MessageStoreFactory.getMessageStore(this, PigeonControlService.appendTargetSuffix(loginUser.userId)).getMessageCount(targetJid);
        if(count == 0) return;
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        // Reads pages of up to 50 from the newest end; with 120 messages it reads indexes 70 to
        // 119, then 20 to 69, then 0 to 19, as long as every message read is newer.
        while(count > 0) {
            int offset = count - 50 >= 0 ? count - 50 : 0;
            int step = count - offset;
            List<ChatMessage> newMessages = MessageStoreFactory.getMessageStore(
                    this, PigeonControlService.appendTargetSuffix(loginUser.userId)
            ).loadMessages(targetJid, offset, step);
            int i = newMessages.size() - 1;
            // Walks each page from its newest message backwards, inserting at the front so the
            // collected list stays in ascending order.
            while(i >= 0 && TimeTextUtils.parseToSeconds(newMessages.get(i).getTime()) > time) {
                messages.add(0, newMessages.get(i));
                i--;
            }
            // A message not newer than the last shown one means everything older is already in the
            // list, so the scan stops.
            if(i >= 0) break; // all old
            count = offset;
        }
        if(messages.size() != 0) {
            messagesAdapter.addMessages(messages);
            // Jumps straight to the new last row instead of scrolling smoothly.
            mListView.setSelection(messagesAdapter.getCount() - 1);
        }
    }

    /**
     * Builds the adapter from the newest history page plus stored pictures and wires every
     * listener on the list, edit box, buttons and emoji panel; called once from onCreate.
     */
    private void onSelectionChanged() {
        // Starting from the total count, shiftHistoryOffset selects the newest page: 130 stored
        // messages give offset 80 and step 50.
        historyOffset = MessageStoreFactory.getMessageStore(this, PigeonControlService.appendTargetSuffix(loginUser.userId)).getMessageCount(targetJid);
        shiftHistoryOffset();
        List<ChatMessage> messages = MessageStoreFactory.getMessageStore(this, PigeonControlService.appendTargetSuffix(loginUser.userId)).loadMessages(targetJid, historyOffset, historyStep);
        // Pictures still pending or failed live in ChatPictureStore, not in the message store, and
        // are merged into the list by the adapter.
        ArrayList<ChatRecord> pictures = ChatPictureStore.getInstance().getMessages(loginUser.userId, targetUid);

        // The flag passed after targetUid is true only when the whole history fits in the first
        // page; loadOlderMessages updates it with setShowTrailingEvents as pages are added.
        messagesAdapter = new ChatMessagesAdapter(this, messages, pictures, maxBubbleWidth, loginUser, targetTag, targetAvatar, targetUid, historyOffset == 0, new ChatMessagesAdapter.ChatActionListener() {
            @Override
            public void resendEvent(ChatRecord event) {
                resendImage(event);
            }

            @Override
            public void resendMessage(ChatMessage messageId) {
                ChatActivity.this.resendMessage(messageId);
            }

            @Override
            public void deleteEvent(ChatRecord event) {
                deleteImageMessage(event);
            }

            @Override
            public void deleteMessage(ChatMessage message) {
                ChatActivity.this.deleteMessage(message);
            }
        });
        mListView.setAdapter(messagesAdapter);
        mListView.setSelection(messagesAdapter.getCount() - 1);
        mListView.setOnScrollListener(scrollListener);
        // When the list gets shorter, as when the keyboard opens, the last message is scrolled
        // back into view.
        mListView.setOnSizeChangedListener(new ChatListView.OnListSizeChangedListener() {
            @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if(h < oldh) ChatActivity.this.mListView.smoothScrollToPosition(ChatActivity.this.messagesAdapter.getCount() - 1);
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the text has something other than
                // whitespace.
                if(ChatActivity.this.mEdit.getTextString().trim().equals("")) {
                    mSend.setEnabled(false);
                } else {
                    mSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A saved draft is bound into the edit box with emoji handling and enables sending at
        // once.
        if(!TextUtils.isEmpty(draftText)) {
            EmojiUtils.bindEditText(mEdit, draftText);
            mSend.setEnabled(true);
        } else {
            EmojiUtils.bindEditText(mEdit, null);
            mSend.setEnabled(false);
        }

        mEdit.setOnSizeChangedListener(new ChatEditText.OnSizeChangedListener() {
            @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if(h < oldh) ChatActivity.this.mListView.smoothScrollToPosition(ChatActivity.this.messagesAdapter.getCount() - 1);
            }
        });

        // The click check repeats the blank test because sendMessage itself accepts any text.
        mSend.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                String text = ChatActivity.this.mEdit.getTextString().trim();
                if(text.equals(""))
                    Toast.makeText(ChatActivity.this, "不能发送空白信息", Toast.LENGTH_SHORT).show();
                else
                    sendMessage("text", text, null);
            }
        });

        // Hides the add-friend bar above the screen before its first frame; the listener removes
        // itself so it runs once, and returning false cancels that draw so the bar never flashes.
        mAddFriendContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mAddFriendContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                mAddFriendContainer.setTranslationY(-mAddFriendContainer.getHeight());
                return false;
            }
        });

        fetchContacts();

        // Toggles the emoji panel: an open panel is closed with an animation of the list and input
        // area, a closed one is opened after the keyboard is dismissed.
        mBiaoQing.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if(mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
                    ArrayList<View> animateViews = new ArrayList<View>();
                    animateViews.add(mListView);
                    animateViews.add(mSendContainer);
                    animateViews.add(mSendContainerShadow);
                    mBiaoQingSelectorView.animateInViews(animateViews);
                    mBiaoQing.setSelected(false);
                } else {
                    InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                    // If the keyboard is up, opening now would show both; the layout listener
                    // opens the panel once the keyboard has gone.
                    if(keyboardShown) {
                        emoticonPending = true;
                    } else {
                        mBiaoQingSelectorView.show();
                        mBiaoQing.setSelected(true);
                    }
                }
            }
        });

        // The panel's dismiss callback acts as a backspace for the edit box, and a selection
        // either inserts text at the cursor or sends an animated emoticon.
        mBiaoQingSelectorView.setup(new BiaoQingSelectorView.OnSelectListener() {
            @Override
            public void onDismiss() {
                int start = mEdit.getSelectionStart();
                int end = mEdit.getSelectionEnd();
                // A selected range is deleted as a whole; otherwise one character, or a whole
                // trailing emoji, before the cursor is removed.
                if(start != end) {
                    mEdit.getRawText().delete(start, end);
                } else if(start != 0) {
                    // If the emoji before the cursor spans 2 chars and the cursor is at 10, chars
                    // 8 and 9 are deleted so the emoji is never split.
                    int emojiLength = EmojiUtils.getTrailingEmojiLength(mEdit.getRawText().subSequence(0, start));
                    if(emojiLength > 0) {
                        mEdit.getRawText().delete(start - emojiLength, start);
                    } else if(start > 0) {
                        mEdit.getRawText().delete(start - 1, start);
                    }
                }
            }

            @Override
            public void onItemSelected(int type, String str, EmojiAnimation animation) {
                int start, end;
                // Types 0 and 2 both replace the selection with str at the cursor and differ only
                // in the event tracked; type 1 sends the animation at once without touching the
                // edit box.
                switch(type) {
                    case 0:
                        start = mEdit.getSelectionStart();
                        end = mEdit.getSelectionEnd();
                        if(start != end) {
                            mEdit.getRawText().delete(start, end);
                        }
                        mEdit.getEditableText().insert(start, str);
                        AnalyticsTracker.trackEvent(new PmEmojiEvent(str));
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent(new PmBaoziEvent(animation.category, animation.name));
                        sendMessage("emoticon", null, animation);
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent(new AndroidPmStaticBaoziEvent(str));
                        start = mEdit.getSelectionStart();
                        end = mEdit.getSelectionEnd();
                        if(start != end) {
                            mEdit.getRawText().delete(start, end);
                        }
                        mEdit.getEditableText().insert(start, str);
                        break;
                    default:
                        break;
                }
            }
        }, false);

        // Request code 2 passed to CameraPicker is the one onActivityResult and ActivityResultTask
        // treat as a camera result.
        mCamera.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if(ChatActivity.this.isServiceReady()) {
                    AnalyticsTracker.trackEvent(new PmImageEvent(true));
                    ChatActivity.this.cameraHelper = new CameraPicker(ChatActivity.this.getHostActivity(), "captured_chat_image", null, 2, false);
                    ChatActivity.this.cameraHelper.takePhoto();
                }
            }
        });
        // Request code 1 identifies the gallery result in ActivityResultTask.
        mGallery.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if(ChatActivity.this.isServiceReady()) {
                    AnalyticsTracker.trackEvent(new PmImageEvent(false));
                    ImagePicker.openImagePicker(getHostActivity(), 1, false);
                }
            }
        });
    }

    /**
     * Puts the picture record in state 2 in the store and in memory; resendImage only acts on
     * records in that state.
     */
    private void markImageFailed(ChatRecord event) {
        ChatPictureStore.getInstance().updateStatus(event.userId, 2);
        event.unreadCount = 2;
        messagesAdapter.notifyDataSetChanged();
        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
        checkNetwork();
    }

    /**
     * Only a drag started by the finger hides the keyboard and closes the emoji panel; fling and
     * idle states are ignored.
     */
    private void hideKeyboardOnDrag(int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            if(mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
                ArrayList<View> animateViews = new ArrayList<View>();
                animateViews.add(mListView);
                animateViews.add(mSendContainer);
                animateViews.add(mSendContainerShadow);
                mBiaoQingSelectorView.animateInViews(animateViews);
                mBiaoQing.setSelected(false);
            }
        }
    }

    /**
     * Re-sends a failed picture by moving it to state 1 with the current time, so the adapter
     * moves it to the end, then uploads it again.
     */
    private void resendImage(ChatRecord event) {
        if(!isServiceReady()) return;
        switch(event.unreadCount) {
            case 2:
                long curTime = System.currentTimeMillis();
                ChatPictureStore.getInstance().updateStatusAndTime(event.userId, 1, curTime);
                messagesAdapter.updateEventStatus(event.userId, curTime, 1);
                mListView.smoothScrollToPosition(messagesAdapter.getCount() - 1);
                GlobalBroadcastManager.getInstance().sendSyncChatConversations();
                retryImage(event);
                break;
            default:
                break;
        }
    }

    /**
     * Only failed messages are resent; the store returns a new message for the same id, which
     * replaces the old row through updateMessages.
     */
    private void resendMessage(ChatMessage message) {
        // 2097152: failed to send
        if(message.getStatus() != ChatMessage.STATUS_SEND_FAILURE) return;
        if(!isServiceReady()) return;
        String messageId = message.getId();
        ChatMessage newMessage = MessageManager.getInstance(getHostActivity(), ChatConnection.getInstance(this).getConnection()).resendMessage(messageId);
        if(newMessage == null) {
            Toast.makeText(this, "无法发送，请重启后重试...", Toast.LENGTH_SHORT).show();
        } else {
            if(newMessage.getStatus() == ChatMessage.STATUS_SEND_FAILURE) {
                checkNetwork();
            }
            List<ChatMessage> list = new ArrayList<ChatMessage>();
            list.add(newMessage);
            messagesAdapter.updateMessages(list);
            mListView.smoothScrollToPosition(messagesAdapter.getCount() - 1);
            GlobalBroadcastManager.getInstance().sendSyncChatConversations();
        }

    }

    /**
     * Sends a friend request or an acceptance for the given uid; the server's becameFriend flag
     * chooses between hiding the bar and showing the waiting button.
     */
    private void addFriend(final String targetUid) {
        final FriendRequestActionRequest request = new FriendRequestActionRequest(targetUid, new Response.Listener<AddFriendResult>() {
            @Override
            public void onResponse(AddFriendResult response) {
                if(response != null && "ok".equals(response.status)) {
                    showAddFriendWaiting(response.becameFriend);
                } else {
                    // A null response gets a fixed message; otherwise the server's message is
                    // shown.
                    String error = response == null ? "服务器繁忙，请稍后再试" : response.message;
                    showAddFriendError(error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showAddFriendError(getErrorMessage(error));
            }
        });
        request.setLoginUser(loginUser);
        execute(request);

    }

    /**
     * Keeps the button spinning, removes its click listener so the request cannot repeat, and
     * after 600 ms either hides the bar or cross-fades to the waiting button.
     */
    private void showAddFriendWaiting(final boolean animate) {
        if(isFinishing()) return;
        if(animate) {
            ChatActivity.this.friendStatus = "friend";
        }
        mAddFriendBtn.setOnClickListener(null);
        mAddFriendBtn.setProgressActive(true);
        mAddFriendBtn.postDelayed(new Runnable() {
            @Override public void run() {
                if(animate) {
                    animateAddFriendBar(false);
                } else {
                    // Over 400 ms the add button fades from alpha 1 to 0 while the waiting button,
                    // made visible at the start, fades from 0 to 1.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(400);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            mAddFriendBtn.setAlpha(1.0f - value);
                            mWaitingBtn.setAlpha(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                            mWaitingBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.start();
                }
            }
        }, 600);

        // Refreshes the user's configuration for this target in either case; the animate flag
        // passes on whether they became friends.
        UserConfigSync.refreshUserConfig(getApplicationContext(), loginUser, targetUid, animate);

    }

    /**
     * Prepends the previous history page once the list comes to rest near its top, keeping the
     * rows on screen where they were.
     */
    private void loadOlderMessages(int scrollState) {
        if(loadingHistory) return;
        loadingHistory = true;
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
            historyOffset > 0 && mListView.getFirstVisiblePosition() <= 16) {
            // With row 3 at the top, shifted 20 pixels up, and a 50-message page, the list is
            // restored to row 53 at the same offset, which is the same message.
            int absIndex = mListView.getFirstVisiblePosition();
            int relIndex = mListView.getChildAt(0).getTop();
            shiftHistoryOffset();
            messagesAdapter.setShowTrailingEvents(historyOffset == 0);
            List<ChatMessage> messages = MessageStoreFactory.getMessageStore(this, PigeonControlService.appendTargetSuffix(loginUser.userId)).loadMessages(targetJid, historyOffset, historyStep);
            messagesAdapter.prependMessages(messages);
            ListViewUtils.scrollToPositionFromTop(mListView, absIndex + historyStep, relIndex);
        }
        loadingHistory = false;
    }

    /**
     * Decodes the picture at up to the max bubble size to read its size, creates a placeholder
     * record with that size and then starts compression.
     */
    private void uploadSendImage(Uri imageUri) {
        final int maxSize = getResources().getDimensionPixelSize(R.dimen.chat_activity__chat_image_max_size);
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            // retryCount belongs to this listener, so each picture gets its own retries; self lets
            // the delayed retry reuse the same listener.
            private int retryCount = 0;
            private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener self = this;

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                switch(failReason.getType()) {
                    case IO_ERROR:
                        Toast.makeText(getApplicationContext(), "读写错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case DECODING_ERROR:
                        // A decoding error is retried up to 5 times, 300 ms apart, before the user
                        // is told the picture cannot be read.
                        if(retryCount < 5) {
                            retryCount++;
                            mListView.postDelayed(new Runnable() {
                                @Override public void run() {
                                    AppImageLoader.getInstance().displayImage(imageUri, new ImageSize(maxSize, maxSize), self);
                                }
                            }, 300);
                        } else {
                            Toast.makeText(getApplicationContext(), "无法读取该图片", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case NETWORK_DENIED:
                        Toast.makeText(getApplicationContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case OUT_OF_MEMORY:
                        Toast.makeText(getApplicationContext(), "内存不足，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case UNKNOWN:
                        Toast.makeText(getApplicationContext(), "未知错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            // The record keeps the sender id in avatar, the target uid in content, the bitmap's
            // width and height in status and msgType, the picture uri in nickname and state 0 in
            // unreadCount.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ChatRecord event = new ChatRecord();
                event.avatar = loginUser.userId;
                event.content = targetUid;
                event.sendTime = System.currentTimeMillis();
                event.status = loadedImage.getWidth();
                event.msgType = loadedImage.getHeight();
                event.nickname = imageUri;
                event.unreadCount = 0;
                long id = ChatPictureStore.getInstance().saveMessage(event);
                // A row id of -1 means the store did not save the record, so the source files are
                // removed and nothing is shown in the list.
                if(id == -1) {
                    deleteCameraImage();
                    deletePendingImageFile();
                    if(!isFinishing())
                        Toast.makeText(getApplicationContext(), "发送失败，稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // The returned row id becomes event.userId, the key used later by the store
                    // and adapter to update, replace or remove this picture.
                    event.userId = id;
                    messagesAdapter.addEvent(event);
                    mListView.smoothScrollToPosition(messagesAdapter.getCount() - 1);
                    GlobalBroadcastManager.getInstance().sendSyncChatConversations();
                    sendCompressedImage(event);
                }
            }
        };
        AppImageLoader.getInstance().displayImage(imageUri.toString(), new ImageSize(maxSize, maxSize), listener);
    }

    /**
     * Opens a chat with no attached image.
     */
    public static void start(FragmentActivity ctx, BasicUser user) {
        startWithImage(ctx, user, null, false, false);
    }

    /**
     * Ensures a login first, then starts the chat with the target's profile and an optional image
     * to send once the service is ready.
     */
    public static void startWithImage(final FragmentActivity ctx, final BasicUser user, final Uri imageUri, final boolean imageUriRemovable, final boolean newTask) {
        LoginManager.getInstance().ensureLogin(ctx, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user2) {
                Intent intent = new Intent(ctx, ChatActivity.class);
                if(newTask)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_nickname", user.nickname);
                // The jid is built from the user id with the suffix that onCreate strips again.
                intent.putExtra("target_jid", PigeonControlService.appendTargetSuffix(user.userId));
                intent.putExtra("target_avatar", user.avatar);
                intent.putExtra("target_tag", user.tag);
                intent.putExtra("image_uri", imageUri);
                intent.putExtra("external_image_uri_removable", imageUriRemovable);
                ctx.startActivity(intent);
            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Starts a chat from a bare jid after login; the callback is told only when login fails with a
     * logout.
     */
    public static void startByJid(final FragmentActivity ctx, final String jid, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin(ctx, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user2) {
                Intent intent = new Intent(ctx, ChatActivity.class);
                intent.putExtra("target_jid", PigeonControlService.appendTargetSuffix(jid));
                startActivityWithRequestCode(ctx, intent, requestCode);
            }

            @Override
            public void onLogout() {
                if(callback != null) callback.onCancel();
            }
        });
    }

    /**
     * Deletes the picture's local file, its store record and its list row; the file is the one
     * named by event.nickname.
     */
    private void deleteImageMessage(ChatRecord event) {
        new File(Uri.parse(event.nickname).getPath()).delete();
        ChatPictureStore.getInstance().deleteMessage(event.userId);
        messagesAdapter.removeEvent(event.userId);
        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
    }

    /**
     * Uploads the picture file with the token's config, then sends an image message carrying the
     * file's width, height and remote url and swaps the placeholder for it.
     */
    private void uploadImageMessage(final ChatRecord event, final String fileId, String token, boolean isPrivate) {
        final File file = new File(Uri.parse(event.nickname).getPath());
        try {
            // Opening the stream can throw FileNotFoundException when the local file is gone,
            // which marks the picture failed.
            new BaseConfig(token, isPrivate).upload(getApplicationContext(), fileId, new FileInputStream(file), file.length(), new UploadListener() {
                @Override
                public void onProgress(int current, int total) {
                    // The bubble shows no upload progress.
                }

                @Override
                public void onSuccess(int statusCode, final String url, Header[] headers, String response) {
                    // The message body is a JSON-serialized MessageContent of type image; the
                    // picture itself travels in the extension element.
                    MessageContent content = new MessageContent();
                    content.type = "image";
                    content.text = "[图片]";
                    String message = new com.google.gson.Gson().toJson(content);
                    ImageMediaExtensionElement extensionElement = new ImageMediaExtensionElement(event.status, event.msgType, url);
                    final ChatMessage chatMessage = MessageManager.getInstance(
                            ChatActivity.this, ChatConnection.getInstance(ChatActivity.this).getConnection()
                    ).createMessage(targetJid, message, 0, extensionElement);
                    if (chatMessage == null) {
                        Toast.makeText(getHostActivity(), "无法发送，请重启后重试...", Toast.LENGTH_SHORT).show();
                        markImageFailed(event);
                    } else {
                        if(chatMessage.getStatus() == ChatMessage.STATUS_SEND_FAILURE)
                            checkNetwork();
                        final ImageSize size = ChatMessagesAdapter.computeChatImageSize(getHostActivity(), event.status, event.msgType);
                        // The local bitmap is cached under the remote url and under the two urls
                        // from buildUrlPair, so the new message row can show the picture without
                        // downloading it.
                        final String[] urls = ImageUrls.buildUrlPair(url, size.getWidth(), size.getHeight());
                        AppImageLoader.getInstance().displayImage(event.nickname, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                            // Replaces the placeholder row with the real message, then deletes the
                            // local file and the store record, since the message store now owns
                            // the picture.
                            private void finish() {
                                messagesAdapter.replaceEventWithMessage(event.userId, chatMessage);
                                new File(Uri.parse(event.nickname).getPath()).delete();
                                ChatPictureStore.getInstance().deleteMessage(event.userId);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = AppImageLoader.getInstance().getMemoryCache();
                                memoryCache.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(url, size), loadedImage);
                                for(String u : urls) {
                                    memoryCache.put(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(u, size), loadedImage);
                                }
                                new Thread() {
                                    @Override
                                    public void run() {
                                        DiskCache diskCache = AppImageLoader.getInstance().getDiskCache();
                                        try {
                                            diskCache.save(url, loadedImage);
                                            for(String u : urls) {
                                                diskCache.save(u, loadedImage);
                                            }
                                        } catch (IOException ignored) {}
                                    }
                                }.start();
                                finish();

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                // A failed local load still completes the swap; the row then loads
                                // from the remote url.
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // An upload failure leaves the record and file in place so resendImage can try
                    // again.
                    markImageFailed(event);
                }
            });
        } catch (FileNotFoundException e) {
            markImageFailed(event);
        }
    }

    /**
     * Removes the message from the logged-in user's message store and from the list, then
     * broadcasts so the conversation list updates.
     */
    private void deleteMessage(ChatMessage message) {
        MessageStoreFactory.getMessageStore(getHostActivity(),
                PigeonControlService.appendTargetSuffix(loginUser.userId)
        ).deleteMessage(message.getId());
        messagesAdapter.removeMessage(message.getId());
        GlobalBroadcastManager.getInstance().sendSyncChatConversations();
    }

    /**
     * Asks the server for the relation with the target; for any relation other than "friend" the
     * add-friend bar is filled and slid in after 500 ms.
     */
    private void checkFriendStatus(final String targetUid) {
        final MessageRequest request =
                new MessageRequest(targetUid, new Response.Listener<RelationInfo>() {
                    @Override
                    public void onResponse(RelationInfo response) {
                        ServerResponse r = new ServerResponse<>(response);
                        if(r.isSuccess()) {

                            RelationInfo data = (RelationInfo) r.getData();

                            friendStatus = data.relation;

                            if(!"friend".equals(data.relation)) {
                                bindAddFriendView(targetAvatar, targetTag, ChatActivity.this.targetUid, data.relation);
                                mAddFriendContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatActivity.this.animateAddFriendBar(true);
                                    }
                                }, 500);

                            }
                        }
                    }
                }, null);
        request.setLoginUser(loginUser);
        execute(request);
    }

    /**
     * Builds a JSON message of the given type, creates it through MessageManager and appends it to
     * the list; nothing is sent when the service is not ready.
     */
    private void sendMessage(String type, String text, EmojiAnimation animation) {
        if(!isServiceReady()) return;

        MessageContent content = new MessageContent();
        content.type = type;
        switch(type) {
            case "text":
                content.text = text;
                break;
            case "emoticon":
                // An animation named smile gives the text "[smile]", with the animation id in the
                // emoticon data.
                content.text = String.format("[%s]", animation.name);
                content.emoticonData = EmoticonData.of("baozi", animation.id);
                break;
            default:
                break;
        }

        String message = new com.google.gson.Gson().toJson(content);
        final ChatMessage chatMessage = MessageManager.getInstance(
                this, ChatConnection.getInstance(this).getConnection()
        ).createMessage(targetJid, message, 0);
        if (chatMessage == null) {
            Toast.makeText(this, "无法发送，请重启后重试...", Toast.LENGTH_SHORT).show();
        } else {
            // A message already in the failed state is still shown and can be resent; the user
            // only gets a network hint.
            if(chatMessage.getStatus() == ChatMessage.STATUS_SEND_FAILURE)
                checkNetwork();
            messagesAdapter.addMessage(chatMessage);
            mListView.smoothScrollToPosition(messagesAdapter.getCount() - 1);
            GlobalBroadcastManager.getInstance().sendSyncChatConversations();
            // Only text messages clear the edit box, so sending an emoticon keeps the typed text.
            if("text".equals(type))
                mEdit.setText("");
            InputMethodManager manager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            // The emoji panel stays open after sending an emoticon so several can be sent in a
            // row.
            if(!"emoticon".equals(type)) {
                mBiaoQingSelectorView.hide();
                mBiaoQing.setSelected(false);
            }

        }
    }

    /**
     * Fills the add-friend bar for the given relation and sizes both buttons to the same width so
     * the cross-fade in showAddFriendWaiting lines up.
     */
    private void bindAddFriendView(String avatarUrl, String avatarTag, final String uid, String relationStatus) {

        // 动态计算 btn 宽度
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.button_small_text));
        Rect bounds = new Rect();
        paint.getTextBounds("待确认", 0, 3, bounds);
        // Width is the measured width of the fixed three-character label plus padding on both
        // sides; a 90-pixel label with 24-pixel padding gives 138 pixels.
        int width = bounds.width() + 2*getResources().getDimensionPixelSize(R.dimen.button_padding_horizontal);

        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) mAddFriendBtn.getLayoutParams();
        params1.width = width;
        mAddFriendBtn.setLayoutParams(params1);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mWaitingBtn.getLayoutParams();
        params2.width = width;
        mWaitingBtn.setLayoutParams(params2);

        Runnable action = null;
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(avatarUrl), mFriendAvatar, AppImageLoader.getInstance().getAvatarOptions());
        mFriendAvatar.setHeadIconTag(avatarTag);
        mFriendAvatar.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                UserHomePageActivity.start(ChatActivity.this.getHostActivity(), uid);
            }
        });
        // "requested" and "null" show the add button wired to addFriend, "requesting" shows only
        // the waiting button, and any other relation leaves both buttons as they are and sets no
        // click action.
        if("requested".equals(relationStatus)) {
            // 接受别人的加好友请求
            mAddFriendBtn.setText("接受");
            mAddFriendBtn.setVisibility(View.VISIBLE);
            mAddFriendTipText.setText("请求添加你为好友");
            action = new Runnable() {
                @Override
                public void run() {
                    addFriend(uid);
                }
            };
        } else if("null".equals(relationStatus)) {
            // 显示“添加为好友”
            mAddFriendBtn.setText("添加");
            mAddFriendBtn.setVisibility(View.VISIBLE);
            mAddFriendTipText.setText("申请添加对方为好友");
            action = new Runnable() {
                @Override
                public void run() {
                    addFriend(uid);
                }
            };
        } else if("requesting".equals(relationStatus)) {
            mWaitingBtn.setVisibility(View.VISIBLE);
            mAddFriendTipText.setText("申请添加对方为好友");
        }

        // The button starts its loading state at once and runs the request 300 ms later.
        if(action != null) {
            final Runnable runnable = action;
            mAddFriendBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // 延迟 300ms 执行
                    mAddFriendBtn.startLoading();
                    mAddFriendBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runnable.run();
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * Slides the add-friend bar in or out over 300 ms from wherever it is now, so reversing
     * mid-animation does not jump.
     */
    private void animateAddFriendBar(boolean show) {
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAddFriendContainer.setTranslationY((Float) valueAnimator.getAnimatedValue());
                // Top padding follows the visible part of the bar: a 120-pixel bar at translation
                // -60 gives 60 pixels, fully hidden gives 0.
                mListView.setPadding(0, (int) (mAddFriendContainer.getHeight() + mAddFriendContainer.getTranslationY()), 0, 0);
            }
        };

        if(show) {
            ValueAnimator addFriendIncreaseAnim = ValueAnimator.ofFloat(mAddFriendContainer.getTranslationY(), 0)
                    .setDuration(300);
            addFriendIncreaseAnim.addUpdateListener(updateListener);
            addFriendIncreaseAnim.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            addFriendIncreaseAnim.start();
        } else {
            ValueAnimator addFriendDecreaseAnim = ValueAnimator.ofFloat(mAddFriendContainer.getTranslationY(), -mAddFriendContainer.getHeight())
                    .setDuration(300);
            addFriendDecreaseAnim.addUpdateListener(updateListener);
            addFriendDecreaseAnim.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            addFriendDecreaseAnim.start();
        }
    }

    /**
     * True when fewer than 6 rows lie below the last visible one: with 100 rows, a last visible
     * index of 95 gives 5 and counts, 94 gives 6 and does not.
     */
    private boolean isNearBottom() {
        int offset = 6;
        return messagesAdapter.getCount() - mListView.getLastVisiblePosition() < offset;
    }

    /**
     * Screen width minus the line padding on both sides and one and a half avatar sizes; 1080, 32
     * and 120 give 1080 - 64 - 180 = 836.
     */
    private int computeBubbleWidth() {
        int screenWidth = ViewUtils2.getScreenWidth(this);
        int lineHPadding = getResources().getDimensionPixelSize(R.dimen.chat_activity__line_horizontal_padding);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.chat_activity__avatar_size);
        return screenWidth - 2 * lineHPadding - 3 * avatarSize / 2;
    }

    /**
     * Both the first send after compression and a manual resend go through here.
     */
    private void retryImage(ChatRecord event) {
        sendImageMessage(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The tracker is told after super.finish.
        ActivityTracker.onActivityFinished(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled camera capture leaves an empty target file, which is deleted; results for
        // other request codes are simply dropped.
        if(resultCode != RESULT_OK) {
            if(requestCode == 2) {
                deleteCameraImage();
            }
        } else {
            ActivityResultTask task = new ActivityResultTask(requestCode, data);
            // Without a bound service the result waits in pendingResultTask until
            // onServiceConnected.
            if(pigeonService != null)
                task.run();
            else
                pendingResultTask = task;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        maxBubbleWidth = computeBubbleWidth();
        // The measuring item is inflated against the list without being attached, with its time
        // label hidden and the bubble width limited.
        measureItemView = LayoutInflater.from(this).inflate(R.layout.item_chat_to_me, mListView, false);
        measureItemView.findViewById(R.id.time).setVisibility(View.GONE);
        chatMessageView = (TextView) measureItemView.findViewById(R.id.chat_message);
        chatMessageView.setMaxWidth(maxBubbleWidth);
        loginUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user there is nothing to load, so the activity closes before
        // touching the stores.
        if(loginUser == null){
            // exit chatting if we're not logged in
            finish();
            return;
        }

        targetJid = getIntent().getStringExtra("target_jid");
        targetUid = PigeonControlService.stripTargetSuffix(targetJid);
        if(loginUser.userId.equals(targetUid)) {
            finish();
            return;
        }
        targetNickname = getIntent().getStringExtra("target_nickname");
        targetAvatar = getIntent().getStringExtra("target_avatar");
        targetTag = getIntent().getStringExtra("target_tag");
        draftText = ChatDraftStore.getInstance().getDraft(loginUser.userId, targetJid);

        imageUri = getIntent().getParcelableExtra("image_uri");
        imageUriRemovable = getIntent().getBooleanExtra("external_image_uri_removable", false);
        if(savedInstanceState != null) {
            autoSendHandled = savedInstanceState.getBoolean("has_handle_auto_send_image");
        }
        // The intent image is queued only if the saved state says it was not already handled.
        if(imageUri != null && !autoSendHandled)
            pendingImageTask = new PendingImageTask(imageUri);

        // Missing profile values fall back to the cached contact, if any.
        if(TextUtils.isEmpty(targetNickname) || TextUtils.isEmpty(targetAvatar)) {
            Contact contact = ChatContactDb.getInstance().getContact(targetUid);
            if(contact != null) {
                targetNickname = contact.nickname;
                targetAvatar = contact.avatar;
                targetTag = contact.tag;
            }
        }

        loadingHistory = false;
        mToolbar.bringToFront();
        setupToolbar(mToolbar, targetNickname);
        // Builds the adapter before the receivers are registered; broadcasts that arrive before it
        // exists are ignored by messageListener.
        onSelectionChanged();
        GlobalBroadcastManager.getInstance().registerChatMessagesReceiver(messageListener);
        GlobalBroadcastManager.getInstance().registerFriendRequestAcceptedReceiver(friendStatusReceiver);
        NpnsReceiver.cancelNotification(this, targetUid);
        setupKeyboardListener();

        cameraHelper = new CameraPicker(getHostActivity(), "captured_chat_image", null, 2, false);
        // Restores the path of a photo taken while the activity was destroyed, so onActivityResult
        // can still send it.
        if(savedInstanceState != null)
            cameraHelper.restoreState(savedInstanceState, "captured_image");

        // Bound last; sending waits for onServiceConnected, which runs any pending tasks.
        bindService(new Intent(this, PigeonControlService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when the connection was established, since pigeonService is set in
        // onServiceConnected.
        if(pigeonService != null)
            unbindService(serviceConnection);
        String draft = mEdit.getTextString().trim();
        // loginUser is null when onCreate finished early, and then no draft is touched.
        if(loginUser != null) {
            if(TextUtils.isEmpty(draft)) {
                ChatDraftStore.getInstance().deleteDraft(loginUser.userId, targetJid);
            } else {
                ChatDraftStore.getInstance().saveDraft(loginUser.userId, targetJid, draft);
            }
        }
        GlobalBroadcastManager.getInstance().unregisterReceivers(
                new BroadcastReceiver[]{messageListener, friendStatusReceiver}
        );
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back first closes an open emoji panel and is consumed; only a second press reaches the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && mBiaoQingSelectorView.getVisibility() == View.VISIBLE) {
            mBiaoQingSelectorView.hide();
            mBiaoQing.setSelected(false);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen is left, the target is added to the recent contacts.
        RecentContactCache.addRecentContact(this.loginUser.userId, this.targetUid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears chat notifications and restarts the animations paused in onStop.
        PigeonControlService.sendClearNotification(this);
        visible = true;
        setBaoziAnimationsPaused(false);
        if(resumed) {
            loadMissedMessages();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        cameraHelper.saveState(outState, "captured_image");
        // Saves the auto-send flag so the intent image is not sent again after recreation.
        outState.putBoolean("has_handle_auto_send_image", autoSendHandled);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marking read here covers messages that arrived while visible but before leaving.
        markConversationRead();
        visible = false;
        setBaoziAnimationsPaused(true);
    }

    /**
     * Sends an image passed in the starting intent once the service connection exists.
     */
    private class PendingImageTask implements Runnable {
        private Uri imageUri;
        public PendingImageTask(Uri imageUri) {
            this.imageUri = imageUri;
        }

        @Override
        public void run() {
            uploadSendImage(imageUri);
        }
    }

    /**
     * Holds a camera or gallery result until the service is bound, then sends the picture.
     */
    private class ActivityResultTask implements Runnable {
        private final int requestCode;
        private final Intent resultData;

        public ActivityResultTask(int requestCode, Intent data) {
            super();
            this.requestCode = requestCode;
            this.resultData = data;
        }

        @Override
        public void run() {
            switch(requestCode) {
                case 2:
                    // The camera writes to cameraHelper's path, so the result intent is not used
                    // here.
                    if(cameraHelper.getImagePath() == null || !isServiceReady()) return;
                    uploadSendImage(Uri.fromFile(new File(cameraHelper.getImagePath())));
                    break;
                case 1:
                    // The gallery returns the picked image's uri in the result intent's data.
                    if(resultData == null || !isServiceReady()) return;
                    uploadSendImage(resultData.getData());
                    break;
                default:
                    break;
            }

        }
    }
}
