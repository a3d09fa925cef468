/*
 * Shows the current user's chat conversations, merging stored conversations with drafts and
 * picture summaries, and fills in contact names and avatars. LoadConversationsTask builds the
 * merged, time-sorted list off the main thread and hands it to ConversationAdapter. Each row's
 * ContactHolder resolves its contact from contactCache, then ChatContactDb, and otherwise queues
 * the id in pendingContactIds. A Handler-driven poll sends ChatUsersRequest batches for queued ids
 * with exponential backoff and stops once the queue empties. A sync broadcast reloads the list,
 * and the row actions send that broadcast. onViewCreated must run first, since it creates the
 * handler and starts the first load.
 */
package com.netease.nieapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.storage.ChatContactDb;
import com.netease.nieapp.storage.ChatDraftStore;
import com.netease.nieapp.storage.ChatPictureStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.model.chat.ChatItem;
import com.netease.nieapp.model.chat.ChatSummary;
import com.netease.nieapp.model.chat.Contact;
import com.netease.nieapp.model.chat.ChatRecord;
import com.netease.nieapp.model.chat.ContactList;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ChatUsersRequest;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.PrivateMsgPercentageEvent;
import com.netease.nieapp.analytics.event.PrivateMsgTabEvent;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.model.ChatMessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens for tab selection so it can report an analytics event when its tab is shown.
 */
public final class PrivateMessageFragment extends BaseFragment
                                          implements FragmentTabAdapter.OnSelectedChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView from the inflated layout.
     */
    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.empty_friend_container)
    FrameLayout mEmptyFriendContainer;

    @Bind(R.id.loading_tip)
    View mLoadingTip;

    /**
     * Captured once in onViewCreated; its nieUid keys the conversation, draft and picture store
     * lookups and is set on every contact request.
     */
    private LoginUser loginUser;
    /**
     * Lets onResume tell the first resume, which follows the fresh load started in onViewCreated,
     * apart from later returns to the screen.
     */
    private boolean resumedOnce = false;

    /**
     * Maps the raw account string of a row (before stripTargetSuffix) to its Contact. It is filled
     * from ChatContactDb and from request responses, and cleared on later resumes.
     */
    private Map<String, Contact> contactCache = new HashMap<>();

    /**
     * Reports the tab event only when the tab becomes selected and a user is logged in;
     * deselection does nothing.
     */
    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected) {
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            if (user != null) {
                AnalyticsTracker.trackEvent(new PrivateMsgTabEvent(user.nieUid));
            }
        }
    }

    /**
     * Reloads the list on every conversation sync broadcast, including the ones this fragment
     * sends after a delete or mark-as-read.
     */
    private GlobalBroadcastManager.ChatConversationsReceiver chatChangeReceiver =
            new GlobalBroadcastManager.ChatConversationsReceiver() {

        @Override
        public void onChatConversationsSync() {
            if (conversationAdapter != null) { // initialized
                // A still-running load is cancelled so its older result cannot overwrite the new
                // one; AsyncTask skips onPostExecute for a cancelled task.
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                loadTask = new LoadConversationsTask();
                loadTask.execute();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_private_message, container, false);
        ButterKnife.bind(this, root);
        // Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
        // the view.
        GlobalBroadcastManager.getInstance().registerChatConversationsReceiver(chatChangeReceiver);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the contact poll so pollRunnable no longer reposts itself after the view is gone.
        stopPolling();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[] {chatChangeReceiver});
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!resumedOnce) { // skip first time
            resumedOnce = true;
        } else { // on return
            // Contacts may have been saved while the user was away. Clearing the cache and
            // rebinding makes every row look its contact up in ChatContactDb again.
            contactCache.clear();
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The most recent load, kept so a sync broadcast can cancel it before starting another.
     */
    private LoadConversationsTask loadTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the load starts, since loadConversations and the contact requests both use
        // it.
        loginUser = LoginManager.getInstance().getCurrentUser();

        // The handler must exist before any load finishes, because cacheContacts and
        // addPendingContact start polling through it.
        handler = new Handler();
        loadTask = new LoadConversationsTask();
        loadTask.execute();

        syncLoginUser();
    }

    /**
     * Posts the percentage analytics event one second later with the user's game codes, and only
     * if a user is logged in now. The user is captured at call time, not when the event runs.
     */
    private void syncLoginUser() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnalyticsTracker.trackEvent(new PrivateMsgPercentageEvent(
                            user.nieUid, UserStore.getInstance().getGameCodes()));
                }
            }, 1000);
        }
    }

    /**
     * Stays null until the first load finishes; the broadcast receiver and onResume use that to
     * tell whether the list is set up.
     */
    private ConversationAdapter conversationAdapter;
    /**
     * Runs pollRunnable on the thread that called onViewCreated.
     */
    private Handler handler;

    /**
     * Shows the empty placeholder when there are no conversations, and otherwise slides it down
     * out of view.
     */
    private void updateEmptyState() {
        if (conversationAdapter.getCount() == 0) {
            // The child fragment is created and added only once; later empty states just show the
            // container again.
            if (emptyFriendFragment == null) {
                emptyFriendFragment = EmptyFriendFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.empty_friend_container, emptyFriendFragment, "empty_friend_fragment")
                        .setTransition(0)
                        .commitAllowingStateLoss();
            }
            // Resets any offset left by an earlier slide-out before showing the container again.
            mEmptyFriendContainer.setTranslationY(0);
            mEmptyFriendContainer.setVisibility(View.VISIBLE);
        } else {
            // Slides the container down by its own height over 400 ms, then hides it.
            final ObjectAnimator animator = ObjectAnimator
                    .ofFloat(mEmptyFriendContainer, "translationY", 0, mEmptyFriendContainer.getHeight());
            animator.setDuration(400);
            // Cubic ease-in: at half the duration only 0.5^3 = 0.125 of the distance is covered,
            // so the slide speeds up toward its end.
            animator.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float v) {
                    return (float)Math.pow(v, 3);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE keeps the container's layout space.
                    mEmptyFriendContainer.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Created lazily by updateEmptyState and reused after that.
     */
    private EmptyFriendFragment emptyFriendFragment;

    /**
     * Backs the list with the merged conversation events; each row is bound by a ContactHolder.
     */
    class ConversationAdapter extends BaseAdapter {

        /**
         * Swaps in a newly loaded list, queues lookups for unknown accounts through cacheContacts,
         * then redraws.
         */
        void updateConversations(List<ChatMessageEvent> conversations) {
            this.conversations = conversations;
            cacheContacts(conversations);
            notifyDataSetChanged();
        }

        private List<ChatMessageEvent> conversations;

        /**
         * The constructor does not call cacheContacts; onPostExecute does that itself for the
         * first list.
         */
        ConversationAdapter(List<ChatMessageEvent> conversations) {
            this.conversations = conversations;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids do not follow an item across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactHolder holder;

            // A row is inflated only when there is no view to recycle. ContactHolder's constructor
            // stores itself as the tag that the else branch reads back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_private_message_conversation, parent, false);
                holder = new ContactHolder(convertView);
            } else {
                holder = (ContactHolder) convertView.getTag();
            }
            // The last row is flagged so its divider is hidden.
            holder.bindItem(conversations.get(position), position == conversations.size() - 1);
            return convertView;
        }
    }

    /**
     * Holds one row's views and binds a conversation event to them, including the click and
     * long-click actions.
     */
    class ContactHolder {

        ContactHolder(View convertView) {
            // Kept so bindItem can set click listeners on the whole row.
            itemView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }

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

        private View itemView;

        /**
         * Handles three event kinds: a ChatSummary (shown with the draft icon), a ChatItem, and
         * any other ChatMessageEvent, which is read from its message. Each kind uses a different
         * account key: title, name or getAccount().
         */
        public void bindItem(final ChatMessageEvent event, boolean isLast) {

            if (event instanceof ChatSummary){
                final ChatSummary summary = (ChatSummary) event;
                // Unread badge: a count of 5 shows as 5, 100 or more shows as 99+, and 0 or below
                // hides the badge.
                if (summary.count > 0) {
                    unread.setVisibility(View.VISIBLE);
                    unread.setText(summary.count < 100 ? String.valueOf(summary.count) : "99+");
                } else {
                    unread.setVisibility(View.GONE);

                }
                // ChatSummary time is passed to formatRelativeTime as is, while the ChatItem
                // branch divides its time by 1000 first.
                time.setText(StringUtils.formatRelativeTime(summary.time, false));
                recentWord.setText(summary.summary);
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.ic_draft);
                // Opens the chat with the cached contact. If none is cached yet, it uses a
                // placeholder Contact built from the stripped id and the default nickname.
                itemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        Contact contact = contactCache.get(summary.title);
                        if (contact == null) {
                            contact = new Contact(PigeonControlService.stripTargetSuffix(summary.title),"",getString(R.string.default_chat_nickname),null,0);
                        }
                        ChatActivity.start(getActivity(), contact);
                    }
                });
            }else if (event instanceof ChatItem){
                final ChatItem chatItem = (ChatItem) event;
                if (chatItem.count > 0) {
                    unread.setVisibility(View.VISIBLE);
                    unread.setText(chatItem.count < 100 ? String.valueOf(chatItem.count) : "99+");
                } else {
                    unread.setVisibility(View.GONE);

                }
                // ChatItem time is divided by 1000 before formatting, and loadConversations treats
                // it the same way when comparing.
                time.setText(StringUtils.formatRelativeTime(chatItem.time/1000, false));
                // A ChatItem row always shows the same fixed preview text instead of message
                // content.
                recentWord.setText("[图片]");
                // Level 2 shows the unable icon and any other level shows the sending icon, so
                // this branch never hides the status icon.
                switch (chatItem.level) {
                    case 2:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.ic_prompt_unable);
                        break;
                    default:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.ic_sending);
                        break;
                }
                itemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        Contact contact = contactCache.get(chatItem.name);
                        if (contact == null) {
                            contact = new Contact(PigeonControlService.stripTargetSuffix(chatItem.name),"",getString(R.string.default_chat_nickname),null,0);
                        }
                        ChatActivity.start(getActivity(), contact);
                    }
                });
            }else{
                // For other events getStatus() serves as the unread count, with the same 99+ cap.
                if (event.getStatus() > 0) {
                    unread.setVisibility(View.VISIBLE);
                    unread.setText(event.getStatus() < 100 ? String.valueOf(event.getStatus()) : "99+");
                } else {
                    unread.setVisibility(View.GONE);
                }

                final ChatMessage msg = event.getMessage();
                time.setText(StringUtils.formatRelativeDate(msg.getTime()));
                // For an emoticon message the preview shows the name of the animation found by
                // emoticonId. It falls back to the message text when that id has no animation.
                MessageContent content = MessageContent.parse(msg);
                if ("emoticon".equals(content.type)) {
                    int id = content.emoticonData.emoticonId;
                    EmojiAnimation animation = EmojiAnimations.getAnimationsById().get(id);
                    if (animation != null) { // known emoji
                        EmojiUtils.setEmojiText(recentWord, animation.name);
                    } else {
                        EmojiUtils.setEmojiText(recentWord, content.text);
                    }
                } else {
                    EmojiUtils.setEmojiText(recentWord, content.text);
                }

                // Only status 2097152 shows the unable icon and only 65536 shows the sending icon;
                // every other status hides the icon.
                switch (msg.getStatus()) {
                    case 2097152:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.ic_prompt_unable);
                        break;
                    case 65536:
                        status.setVisibility(View.VISIBLE);
                        status.setImageResource(R.drawable.ic_sending);
                        break;
                    default:
                        status.setVisibility(View.GONE);
                        break;
                }
                itemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // Keyed by getAccount(), the same key cacheContacts and the row lookup use
                        // for these events.
                        Contact contact = contactCache.get(event.getAccount());
                        if (contact == null) {
                            contact = new Contact(PigeonControlService.stripTargetSuffix(event.getAccount()),"",getString(R.string.default_chat_nickname),null,0);
                        }
                        ChatActivity.start(getActivity(), contact);
                    }
                });

            }


            // Same key choice as cacheContacts: the raw account string keys contactCache, and its
            // stripped form keys ChatContactDb and the pending list.
            final String nameParam = event instanceof ChatSummary ? ((ChatSummary)event).title : event instanceof ChatItem ? ((ChatItem)event).name : event.getAccount();
            final  String targetId = PigeonControlService.stripTargetSuffix(nameParam);
            Contact contact = contactCache.get(nameParam);

            // A cache miss falls back to the database, and a hit there is cached so later rebinds
            // skip the database.
            if (contact == null) {
                contact = ChatContactDb.getInstance().getContact(targetId);
                if (contact != null) {
                    contactCache.put(nameParam , contact);
                }
            }

            if (contact != null) {
                nickname.setText(contact.nickname);
                AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(contact.avatar),
                        avatar, AppImageLoader.getInstance().getAvatarOptions());
                avatar.setHeadIconTag(contact.tag);
            } else {
                // An unknown contact gets the default name and avatar and is queued for the
                // network poll. The row is redrawn once a response fills contactCache.
                nickname.setText(getString(R.string.default_chat_nickname));
                avatar.setImageResource(R.drawable.img_default_avatar_big);
                avatar.setHeadIconTag(null);
                addPendingContact(targetId);
            }
            // Raw account string that both dialog actions use as the conversation and draft key.
            final String accountRef = nameParam;
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CharSequence[] items = new CharSequence[] {"删除此聊天"};
                    // The mark-as-read option is added only when getStatus() is above zero, so
                    // position 1 exists only then.
                    if (event.getStatus() > 0) {
                        items = new CharSequence[] {"删除此聊天", "标记为已读"};
                    }
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    switch (position) {
                                        case 0:
                                            // Deletes the conversation from the per-user store and
                                            // its draft. It also deletes the files whose paths are
                                            // parsed from the nickname field of records with a
                                            // nonzero unreadCount, and then the records
                                            // themselves. Finally it broadcasts a sync so
                                            // chatChangeReceiver reloads the list.
                                            MessageStoreFactory
                                                    .getConversationStore(getActivity(), PigeonControlService
                                                            .appendTargetSuffix(loginUser.nieUid))
                                                    .deleteConversation(accountRef);
                                            ChatDraftStore.getInstance().deleteDraft(loginUser.nieUid, accountRef);
                                            List<ChatRecord> messages = ChatPictureStore.getInstance().getMessages(loginUser.nieUid, targetId);
                                            for (ChatRecord record : messages) {
                                                if(record.unreadCount != 0) {
                                                    new File(Uri.parse(record.nickname).getPath()).delete();
                                                }
                                            }
                                            ChatPictureStore.getInstance().deleteMessages(loginUser.nieUid, targetId);
                                            GlobalBroadcastManager
                                                    .getInstance().sendSyncChatConversations();
                                            break;
                                        case 1:
                                            // Marks the conversation read in the same per-user
                                            // store, then broadcasts a sync so the badge is
                                            // redrawn from a fresh load.
                                            MessageStoreFactory
                                                    .getConversationStore(getActivity(), PigeonControlService
                                                            .appendTargetSuffix(loginUser.nieUid))
                                                    .markConversationRead(accountRef);
                                            GlobalBroadcastManager.getInstance()
                                                    .sendSyncChatConversations();
                                            break;
                                    }
                                }
                            })
                            .create();
                    alertDialog.getListView().setSelector(R.drawable.item_light_bg);
                    alertDialog.show();
                    return true;
                }
            });

            partDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stripped user ids still waiting for contact info. An id leaves only when a response returns
     * that user, and the poll stops once the list is empty.
     */
    private List<String> pendingContactIds = new ArrayList<>();

    /**
     * True while a ChatUsersRequest is in flight, so the one-second poll never sends overlapping
     * requests.
     */
    private boolean requesting = false;
    /**
     * Earliest time in ms for the next request after a failure; -1 means there is no wait.
     */
    private long nextRetryTime = -1;
    /**
     * Backoff multiplier, doubled on each failure and reset to 1 on a valid reply.
     */
    private long retryBackoff = 1;

    /**
     * Each returned user is stamped and saved to ChatContactDb, removed from the pending list, and
     * cached under its suffixed account so that rows keyed that way find it.
     */
    private Response.Listener<ContactList> contactsCallback = new Response.Listener<ContactList>() {
        @Override
        public void onResponse(ContactList response) {
            // Skips all state changes when isUnavailable() reports true.
            if (!isUnavailable()) {
                requesting = false;
                // A non-ok status or a null checkValid() result is handled exactly like a network
                // error, which raises the backoff.
                if (response.status.equals("ok") && response.checkValid() != null) {
                    if (response.userInfos.size() > 0) {
                        // contacts got, save it to DB and clear poll list
                        for (Contact contact : response.userInfos) {
                            contact.updateTime = System.currentTimeMillis();
                            ChatContactDb.getInstance().saveContact(contact);
                            pendingContactIds.remove(contact.userId);
                            contactCache.put(PigeonControlService.appendTargetSuffix(contact.userId), contact);
                        }
                        // force UI update
                        conversationAdapter.notifyDataSetChanged();
                    }
                    // Any valid reply, even one with no users, clears the backoff. Ids that were
                    // not returned stay pending and are asked for again on the next tick.
                    retryBackoff = 1;
                    nextRetryTime = -1;
                    // no pending contact, stop request
                    if (pendingContactIds.size() == 0) {
                        stopPolling();
                    }
                } else {
                    errorCallback.onErrorResponse(null);
                }
            }
        }
    };

    /**
     * Clears the in-flight flag, doubles the backoff and sets the wait to backoff × 2000 ms. The
     * first failure waits 2 × 2000 = 4 s, the second 8 s and the third 16 s.
     */
    private Response.ErrorListener errorCallback = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!isUnavailable()) {
                requesting = false;
                retryBackoff *= 2; // exp retry backoff
                nextRetryTime = System.currentTimeMillis() + retryBackoff * 2000;
            }
        }
    };

    /**
     * Sends one request for the whole pending list unless a request is in flight, the backoff wait
     * has not passed, or nothing is pending. pollRunnable calls it every second.
     */
    private void requestPendingContacts() {
        if (requesting) {
            return;
        }
        if (nextRetryTime > 0 && System.currentTimeMillis() < nextRetryTime) {
            return;
        }
        if (pendingContactIds.size() == 0) {
            return;
        }
        // Set before sending; both callbacks clear it when the reply arrives.
        requesting = true;
        NieAppRequest<ContactList> request = new ChatUsersRequest(
                pendingContactIds, contactsCallback, errorCallback);
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    /**
     * Checked by pollRunnable on each run, so stopPolling ends the loop even if a tick is already
     * executing.
     */
    private boolean pollingActive = false;

    /**
     * Each tick tries a request and reposts itself one second later while polling is active.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (pollingActive) {
                requestPendingContacts();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Starts at most one poll loop; calls made while it is active do nothing.
     */
    private void startPolling() {
        if (!pollingActive) {
            pollingActive = true;
            handler.post(pollRunnable);
        }
    }

    /**
     * Queues an id only once and makes sure polling is running.
     */
    private void addPendingContact(String uid) {
        if (!pendingContactIds.contains(uid)) {
            pendingContactIds.add(uid);
            startPolling();
        }
    }

    /**
     * try to get the cache contact from ChatContactDb if not contained in contactCache map,
     * add to pendingContactIds list and start polling.
     * @param conversations ConversationList
     */
    private void cacheContacts(List<ChatMessageEvent> conversations) {
        // Records whether any id was newly queued, so polling starts at most once per call.
        boolean isPending = false;
        for (ChatMessageEvent event : conversations) {
            String account;
            if (event instanceof ChatSummary) {
                account = ((ChatSummary)event).title;
            } else if (event instanceof ChatItem){
                account = ((ChatItem)event).name;
            } else {
                account = event.getAccount();
            }
            // The raw account keys contactCache, while the stripped uid keys the database and the
            // pending list.
            String uid = PigeonControlService.stripTargetSuffix(account);
            Contact contact = contactCache.get(account);
            if (contact == null) {
                contact = ChatContactDb.getInstance().getContact(uid);
                if (contact != null) {
                    contactCache.put(account, contact);
                } else {
                    if (!pendingContactIds.contains(uid)) {
                        pendingContactIds.add(uid);
                        isPending = true;
                    }
                }
            }
        }
        if (isPending) {
            startPolling();
        }
    }

    /**
     * Clears the flag and removes any queued tick. Polling resumes only through startPolling,
     * which addPendingContact and cacheContacts call.
     */
    private void stopPolling() {
        pollingActive = false;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Builds the merged list off the main thread and applies it to the adapter once loading
     * finishes.
     */
    private class LoadConversationsTask extends AsyncTask<Void, Integer, List<ChatMessageEvent>> {

        @Override
        protected List<ChatMessageEvent> doInBackground(Void... params) {
            return loadConversations();
        }

        @Override
        protected void onPostExecute(List<ChatMessageEvent> conversations) {
            if (!isUnavailable()) {
                // Hides the loading tip once any result arrives, empty or not.
                mLoadingTip.setVisibility(View.GONE);
                // The first result creates the adapter; later results reuse it.
                if (conversationAdapter == null) {
                    conversationAdapter = new ConversationAdapter(conversations);

                    // try to use cached friend first and update when requested
                    cacheContacts(conversations);

                    // always request the logged-in user
                    addPendingContact(loginUser.nieUid);

                    mListView.setAdapter(conversationAdapter);
                } else {
                    conversationAdapter.updateConversations(conversations);
                    // Reattaches the adapter if the list no longer holds it.
                    if (mListView.getAdapter() != conversationAdapter) {
                        mListView.setAdapter(conversationAdapter);
                    }
                }
                // Runs after every load so the empty placeholder follows the new count.
                updateEmptyState();
            }
        }
    }

    /**
     * Returns stored conversations newest first. A matching draft replaces its conversation, and a
     * matching picture summary replaces it only if newer. Leftover drafts and summaries are added,
     * and everything is re-sorted by time.
     */
    private List<ChatMessageEvent> loadConversations() {
        // order by time
        Comparator comparator = new Comparator<ChatMessageEvent>() {
            @Override
            public int compare(ChatMessageEvent o1, ChatMessageEvent o2) {
                // Comparing o2 against o1 sorts the newest message first.
                return o2.getMessage().getTime().compareTo(o1.getMessage().getTime());
            }
        };

        // The store is keyed by the suffixed login uid, the same store the delete and mark-read
        // actions use.
        List<ChatMessageEvent> list = MessageStoreFactory
                .getConversationStore(getActivity(), PigeonControlService
                        .appendTargetSuffix(loginUser.nieUid)).query(comparator, false);
        if (list == null) {
            list = new ArrayList<ChatMessageEvent>();
        }

        //发送聊天草稿箱
        List<ChatSummary> chatSummaryList = ChatDraftStore.getInstance()
                .getDrafts(loginUser.nieUid);
        if (chatSummaryList == null) {
            chatSummaryList = new ArrayList<>();
        }

        List<ChatItem> chatItems = ChatPictureStore.getInstance().getLatestSummaries(loginUser.nieUid);
        // A picture summary whose name equals a draft's title is dropped so the draft wins for
        // that account. Only the first such summary per draft is removed.
        for (int i =0; i < chatSummaryList.size();i++){
            for (int j = 0; j < chatItems.size(); j++){
                if (chatSummaryList.get(i).title.equals(chatItems.get(j).name)){
                    chatItems.remove(j);
                    break;
                }
            }
        }
        List<ChatMessageEvent> cntList = new ArrayList<>();
        cntList.addAll(chatSummaryList);
        cntList.addAll(chatItems);

        // Without drafts or summaries the store's order is returned unchanged and no re-sort
        // happens.
        if (cntList.size() > 0) {
            //验证发送聊天草稿箱
            int size = list.size();
            for (int i = 0; i < size; i++) {
                int itemSize = cntList.size();
                for (int j = 0; j < itemSize; j++) {
                    if(cntList.get(j) instanceof ChatSummary){
                        ChatSummary sum = (ChatSummary) cntList.get(j);
                        // A draft that matches a conversation takes its place and carries over the
                        // conversation's unread status as its count.
                        if (list.get(i).getAccount().equals(sum.title)) {
                            ChatSummary summary = (ChatSummary) cntList.get(j);
                            summary.count = list.get(i).getStatus();
                            list.set(i, summary);
                            cntList.remove(j);
                            break;
                        }
                    }
                    if(cntList.get(j) instanceof ChatItem){
                        ChatItem item = (ChatItem) cntList.get(j);
                        // Example: a message time parsed as 100 s and an item time of 150000 ms
                        // (150 s) means the newer picture summary replaces the conversation.
                        // Either way the summary leaves cntList, so it is not appended again.
                        if (list.get(i).getAccount().equals(item.name)) {
                            long cucrentTime = StringUtils.parseToSeconds(list.get(i).getMessage().getTime());
                            long itemTime = item.time / 1000;
                            if (cucrentTime < itemTime){
                                item.count = list.get(i).getStatus();
                                list.set(i, item);
                            }
                            cntList.remove(j);
                            break;
                        }
                    }
                }
            }
            // Entries left in cntList had no stored conversation and become rows of their own.
            list.addAll(cntList);

            Collections.sort(list,new Comparator<ChatMessageEvent>(){

                @Override
                public int compare(ChatMessageEvent lhs, ChatMessageEvent rhs) {
                    // Times are compared in seconds: ChatSummary time as is, ChatItem time divided
                    // by 1000, and other events parsed from the message. Larger times sort first.
                    long leftTime = lhs instanceof ChatSummary?((ChatSummary)lhs).time: lhs instanceof ChatItem? ((ChatItem)lhs).time / 1000:StringUtils.parseToSeconds(lhs.getMessage().getTime());
                    long rightTime = rhs instanceof ChatSummary?((ChatSummary)rhs).time:rhs instanceof ChatItem? ((ChatItem)rhs).time / 1000:StringUtils.parseToSeconds(rhs.getMessage().getTime());
                    return rightTime > leftTime ? 1 : (rightTime < leftTime ? -1 : 0);
                }
            });
        }
        return list;
    }
}
