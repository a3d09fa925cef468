/*
 * Backs a chat ListView with one list of rows, oldest first, that merges chat messages and
 * ChatRecord events by time. The constructor and prependMessages take pages of messages and
 * interleave pending events through the shared cursor nextEventIndex. The add, update, replace and
 * remove methods edit that list and call notifyDataSetChanged. getView picks one of two recycled
 * layouts per row and hands the row and its predecessor to a holder, which fills in content,
 * avatar, time header and long-press menus. Delete and resend actions are not applied here but
 * passed on to the ChatActionListener.
 */
package com.netease.nieapp.adapter;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.chat.ChatCard;
import com.netease.nieapp.model.chat.ChatRecord;
import com.netease.nieapp.model.chat.EmoticonData;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.chat.AnimationDrawableImageView;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;
import com.netease.pigeon.model.ChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessagesAdapter extends BaseAdapter {

    /**
     * Callbacks for the long-press delete menus and the resend taps on failed rows. The adapter
     * only forwards the message or event, so the implementer has to change the list itself, for
     * example through removeMessage or removeEvent.
     */
    public static interface ChatActionListener {
        public void resendMessage(ChatMessage msg);
        public void resendEvent(ChatRecord event);

        public void deleteMessage(ChatMessage msg);
        public void deleteEvent(ChatRecord event);
    }

    /**
     * Held by reference and ordered oldest to newest; it may be null. It is read only through
     * nextEventIndex while merging.
     */
    private List<ChatRecord> events;
    /**
     * Index in events of the newest event not yet placed in items. prependItems counts it down as
     * it merges, and it is -1 when none remain or events is null.
     */
    private int nextEventIndex;
    /**
     * When true, prependItems also places events older than every loaded message at the top, and
     * row 0 always shows its time header.
     */
    private boolean showTrailingEvents;

    /**
     * Rows in display order, oldest first; each ListItem carries either a message or an event.
     */
    private List<ListItem> items;

    /**
     * Upper width for a bubble including its background padding. setEntryWidths and
     * limitMessageWidth subtract the paddings from it.
     */
    private int maxBubbleWidth;

    private String peerUserId;
    private String peerAvatar;
    private String peerNickname;
    private LoginUser loginUser;

    /**
     * Pixel bounds for chat images, shared by every adapter instance. The value -1 means not yet
     * read, and computeChatImageSize fills both on first use.
     */
    private static int imageMinSize = -1;
    private static int imageMaxSize = -1;

    private FragmentActivity context;

    private ChatActionListener actionListener;

    /**
     * Scratch rectangle shared by setEntryWidths and limitMessageWidth. Each call overwrites it
     * with getPadding before reading it.
     */
    private Rect tempPadding = new Rect();

    public ChatMessagesAdapter(FragmentActivity context, List<ChatMessage> data, List<ChatRecord> events, int maxBubbleWidth, LoginUser loginUser, String peerUserId, String peerAvatar, String peerNickname, boolean showTrailingEvents, ChatActionListener actionListener) {

        this.items = new ArrayList<ListItem>();

        //data 是从旧到新的
        //events 是从旧到新的
        this.events = events;
        // Starts at the newest event. With a null list the cursor is -1, so prependItems never
        // indexes into events.
        this.nextEventIndex = events==null?-1:events.size()-1;
        this.showTrailingEvents = showTrailingEvents;
        // Runs before the remaining fields are assigned because it only needs events,
        // nextEventIndex and showTrailingEvents, which are set above. data must not be null, since
        // its size is read.
        prependItems(data);

        this.context = context;
        this.maxBubbleWidth = maxBubbleWidth;

        this.actionListener = actionListener;
        this.loginUser = loginUser;
        this.peerUserId = peerUserId;
        this.peerAvatar = peerAvatar;
        this.peerNickname = peerNickname;
    }

    //messages 是从旧到新的
    private void prependItems(List<ChatMessage> messages) {
        // Walks messages newest first and inserts at index 0, so the page lands in front of
        // existing rows in old-to-new order. Before each message, every pending event sent at or
        // after that message's second is inserted first, so it ends up after the message. Example:
        // messages at 10 s and 20 s with events at 5000, 15000 and 25000 ms give m10, e15, m20,
        // e25. The 5 s event stays pending unless showTrailingEvents puts it first.
        for(int i=messages.size()-1;i>=0;i--) {
            ChatMessage msg = messages.get(i);
            // Event send times are in milliseconds and are divided by 1000 to compare with message
            // seconds. Because the test is <=, an event in the same second as a message is placed
            // after it.
            while (nextEventIndex>=0 && (StringUtils.parseToSeconds(msg.getTime()) <= this.events.get(nextEventIndex).sendTime/1000)) {
                ListItem item = new ListItem();
                item.type = 1;
                item.event = this.events.get(nextEventIndex);
                items.add(0, item);
                nextEventIndex--;
            }

            ListItem item = new ListItem();
            item.type = 0;
            item.message = messages.get(i);
            items.add(0, item);
        }

        // Leftover events are older than every message merged so far. Without this flag they stay
        // pending, and the next prependMessages call can merge them with an older page.
        if (showTrailingEvents) {
            while (nextEventIndex>=0) {
                ListItem item = new ListItem();
                item.type = 1;
                item.event = this.events.get(nextEventIndex);
                items.add(0, item);
                nextEventIndex--;
            }
        }
    }

    /**
     * Inflates item_chat_to_me, or reuses a recycled row whose holder sits in the view tag. The
     * ListView only hands back rows of the same view type, so the cast to ToMeHolder matches.
     */
    private View getToMeView(int position, View convertView, ViewGroup parent) {
        ToMeHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_to_me, parent, false);
            holder = new ToMeHolder(convertView);
        } else {
            holder = (ToMeHolder)convertView.getTag();
        }

        // Row 0 shows its time only with showTrailingEvents. Otherwise bindTime decides from the
        // gap to the previous row, which is null for row 0.
        boolean showTime = (showTrailingEvents && position==0);

        ListItem current = items.get(position);
        ListItem previous = position==0?null:items.get(position-1);
        holder.bind(current, previous, showTime);

        return convertView;
    }

    /**
     * Same flow as getToMeView but with the item_chat_from_me layout; it renders every event row
     * as well.
     */
    private View getFromMeView(int position, View convertView, ViewGroup parent) {
        FromMeHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_from_me, parent, false);
            holder = new FromMeHolder(convertView);
        } else {
            holder = (FromMeHolder)convertView.getTag();
        }

        boolean showTime = (showTrailingEvents && position==0);

        ListItem current = items.get(position);
        ListItem previous = position==0?null:items.get(position-1);
        holder.bind(current, previous, showTime);

        return convertView;
    }

    /**
     * For each incoming message, searches from the newest row for a message with the same id,
     * ignoring case. It removes that row and appends a new row with the incoming message at the
     * end. Ids with no match are dropped, and one notifyDataSetChanged covers the whole batch.
     */
    public void updateMessages(List<ChatMessage> messages) {
        for(ChatMessage msg:messages) {
            for(int i=items.size()-1;i>=0;--i) {
                ListItem item = items.get(i);
                if (item.type==0 && item.message.getId().equalsIgnoreCase(msg.getId())) {
                    items.remove(item);
                    item = new ListItem();
                    item.type = 0;
                    item.message = msg;
                    items.add(item);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * prependItems only inserts at the front, so this page has to be older than every loaded row.
     * Events left over from earlier pages are merged in here.
     */
    public void prependMessages(List<ChatMessage> messages) {
        prependItems(messages);
        notifyDataSetChanged();
    }

    /**
     * Returns the newest row's time in seconds, with event times converted from milliseconds, or
     * -1 when the list is empty.
     */
    public long getLastItemTime() {
        long ret = -1l;
        if (items.size()!=0) {
            ListItem lastItem = items.get(items.size()-1);
            if (lastItem.type == 0) {
                ret = StringUtils.parseToSeconds(lastItem.message.getTime());
            } else if (lastItem.type == 1) {
                ret = lastItem.event.sendTime/1000;
            }
        }
        return ret;
    }

    /**
     * Removes only the first event row, counting from the oldest end, whose userId matches. The
     * break right after the removal ends the for-each before it advances over the changed list.
     * notifyDataSetChanged runs even when nothing matched.
     */
    public void removeEvent(long eventUserId) {
        for(ListItem item:items) {
            if (item.type == 1 && item.event.userId == eventUserId) {
                items.remove(item);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Searches from the newest end for the event with this userId. It writes newStatus into
     * unreadCount and newTime into sendTime, which is read elsewhere as milliseconds, then moves
     * the row to the end. FromMeHolder reads unreadCount as the send state, and nothing is
     * notified when no event matches.
     */
    public void updateEventStatus(long eventUserId, long newTime, int newStatus) {
        for(int i=items.size()-1;i>=0;--i) {
            ListItem item = items.get(i);
            if (item.type == 1 && item.event.userId == eventUserId) {
                items.remove(i);
                item.event.unreadCount = newStatus;
                item.event.sendTime = newTime;
                items.add(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Turns the newest event row whose userId equals eventMessageId into a message row in place,
     * so the row keeps its position. Clearing event keeps the rule that only the field matching
     * type is set.
     */
    public void replaceEventWithMessage(long eventMessageId, ChatMessage message) {
        for(int i=items.size()-1;i>=0;--i) {
            ListItem item = items.get(i);
            if (item.type == 1 && item.event.userId == eventMessageId) {
                item.type = 0;
                item.event = null;
                item.message = message;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends at the newest end without checking time order; addMessage and addMessages do the
     * same.
     */
    public void addEvent(ChatRecord event) {
        ListItem item = new ListItem();
        item.type = 1;
        item.event = event;
        items.add(item);
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        ListItem item = new ListItem();
        item.type = 0;
        item.message = message;
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first message row whose id equals messageId exactly, which is case-sensitive,
     * unlike updateMessages. The break after the removal keeps the for-each from advancing over
     * the changed list.
     */
    public void removeMessage(String messageId) {
        for(ListItem item:items) {
            if (item.type == 0 && item.message.getId().equals(messageId)) {
                items.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Keeps the given order, so the list stays oldest first only if messages arrive oldest first
     * and are newer than the current last row.
     */
    public void addMessages(List<ChatMessage> messages) {
        for(int i=0;i<messages.size();i++) {
            ListItem item = new ListItem();
            item.type = 0;
            item.message = messages.get(i);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag, without notifyDataSetChanged. It takes effect at the next prependItems
     * call and the next time row 0 is drawn.
     */
    public void setShowTrailingEvents(boolean showTrailingEvents) {
        this.showTrailingEvents = showTrailingEvents;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Uses the position as the id, so ids shift whenever rows are prepended or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must return 0 or 1 to fit getViewTypeCount. Events always use type 0, which is the from-me
     * layout; messages from other users use type 1, the to-me layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).type == 1) {
            return 0;
        } else {
            // SOURCE_OTHER_USER messages get the to-me layout; every other source shares the
            // from-me layout with events.
            return items.get(position).message.getSource() == ChatMessage.SOURCE_OTHER_USER ? 1 : 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType is the single place that picks the layout, so the holder cast in each
        // helper matches the recycled view.
        if (0 == getItemViewType(position)) {
            return getFromMeView(position, convertView, parent);
        } else {
            return getToMeView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A row of the list. replaceEventWithMessage switches a row from the event form to the message
     * form in place.
     */
    public class ListItem {
    // type = 0, message is valid
    // type = 1, event is valid
        public int type;

        public ChatRecord event;
        public ChatMessage message;
    }

    /**
     * Holds the views shared by both row layouts, bound by ButterKnife in the subclass
     * constructors. The same holder is reused for different rows, so each bind step resets the
     * visibility and listeners of every view it handles.
     */
    public class BaseHolder {
        @Bind(R.id.time) TextView time;
        @Bind(R.id.chat_message_container) FrameLayout msgContainer;
        @Bind(R.id.chat_message) TextView msg;
        @Bind(R.id.avatar) HeadIconImageView avatar;
        @Bind(R.id.baozi_anim_view_container) View baoziAnimViewContainer;
        @Bind(R.id.baozi_anim_view) public AnimationDrawableImageView baoziAnimView;
        @Bind(R.id.chat_image_container) FrameLayout chatImageContainer;
        @Bind(R.id.chat_image) ImageView chatImageView;
        @Bind(R.id.loading_tip) SendingTipView loadingTipView;
        @Bind(R.id.reload_tip) TextView reloadTipTextView;
        @Bind(R.id.entry_view_container) View entryViewContainer;
        @Bind(R.id.entry_content) TextView entryContent;
        @Bind(R.id.entry_content_divider) View entryContentDivider;
        @Bind(R.id.entry_image) ImageView entryImage;
        @Bind(R.id.entry_circle_image) CircleImageView entryCircleImage;
        @Bind(R.id.entry_title) TextView entryTitle;

        /**
         * Display options with a light placeholder, used for chat images and square entry icons.
         */
        private DisplayImageOptions imageLoader = AppImageLoader.getInstance().getLightPlaceholderOptions();

        /**
         * Shows the header when showTime forces it, or when more than an hour separates this row
         * from the previous one, with both times in seconds. Example: previous 1000 s and current
         * 4700 s differ by 3700 > 3600, so the header shows; a 3600 s gap keeps it hidden. Row 0
         * without showTime gets no header.
         */
        protected void bindTime(boolean showTime, ListItem item, ListItem previous) {

            long currentTime;
            if (item.type == 0) {
                currentTime = StringUtils.parseToSeconds(item.message.getTime());
            } else {
                currentTime = item.event.sendTime/1000;
            }

            if (showTime) {
                time.setVisibility(View.VISIBLE);
                time.setText(StringUtils.formatSmartDate(currentTime));
            } else if (previous == null) {
                time.setVisibility(View.GONE);
            } else {
                long lastTime;
                if (previous.type == 0) {
                    lastTime = StringUtils.parseToSeconds(previous.message.getTime());
                } else {
                    lastTime = previous.event.sendTime/1000;
                }
                if (currentTime - lastTime <= 3600L) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    time.setText(StringUtils.formatSmartDate(currentTime));
                }
            }
        }

        /**
         * Loads an image only when a URL is given; with a null URL the view keeps the image it
         * already had. The click listener is replaced on every bind, so it opens the home page for
         * this row's userId.
         */
        protected void bindAvatar(String headTag, String avatarUrl, final String userId) {
            if (avatarUrl!=null) {
                AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(avatarUrl), avatar, AppImageLoader.getInstance().getAvatarOptions());
            }
            avatar.setHeadIconTag(headTag);

            avatar.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    UserHomePageActivity.start(context, userId);
                }
            });
        }

        /**
         * Parses the message and, for each of the four handled content types, shows exactly one of
         * the text bubble, chat image, emoticon animation or entry card. The emoticon view is
         * released before it is hidden. Event rows always show as a chat image.
         */
        protected void bindContent(final ListItem item) {
            if (item.type == 0) {
                final MessageContent content = MessageContent.parse(item.message);
                switch (content.type) {
                    case "text":
                        baoziAnimView.release();
                        baoziAnimViewContainer.setVisibility(View.GONE);
                        chatImageContainer.setVisibility(View.GONE);

                        entryViewContainer.setVisibility(View.GONE);

                        msgContainer.setVisibility(View.VISIBLE);
                        EmojiUtils.setEmojiText(msg, StringUtils.normalizeText(content.text));

                        // Caps the text width so the bubble, including its background padding,
                        // fits in maxBubbleWidth.
                        limitMessageWidth();

                        break;
                    case "image":
                        baoziAnimView.release();
                        baoziAnimViewContainer.setVisibility(View.GONE);

                        entryViewContainer.setVisibility(View.GONE);

                        MediaExtensionElement mediaExtensionElement = item.message.getMediaExtensionElement();
                        // Only an image extension carries a width, height and URL. Without one,
                        // the message text is shown in the bubble instead.
                        if (mediaExtensionElement!= null && mediaExtensionElement.getType()== MediaExtensionElement.Type.IMAGE && mediaExtensionElement instanceof ImageMediaExtensionElement) {
                            msgContainer.setVisibility(View.GONE);
                            ImageMediaExtensionElement imageExtensionElement = (ImageMediaExtensionElement)mediaExtensionElement;
                            // The size has to be set before loadChatImage, which reads the
                            // container's layout size to request a sized URL.
                            setChatImageSize(imageExtensionElement.getWidth(), imageExtensionElement.getHeight());
                            chatImageContainer.setVisibility(View.VISIBLE);
                            loadChatImage(imageExtensionElement.getContent(), false);
                        } else {
                            chatImageContainer.setVisibility(View.GONE);
                            msgContainer.setVisibility(View.VISIBLE);
                            EmojiUtils.setEmojiText(msg, StringUtils.normalizeText(content.text));
                        }
                        break;
                    case "emoticon":
                        chatImageContainer.setVisibility(View.GONE);
                        msgContainer.setVisibility(View.GONE);
                        entryViewContainer.setVisibility(View.GONE);

                        baoziAnimViewContainer.setVisibility(View.VISIBLE);
                        EmoticonData emoticonData = content.emoticonData;
                        // The animation is looked up by the message's emoticon id and is rebuilt
                        // and started each time the row binds.
                        EmojiAnimation animation = EmojiAnimations.getAnimationsById().get(emoticonData.emoticonId);

                        AnimationDrawable drawable = EmojiAnimations.buildAnimationDrawable(context, animation);
                        baoziAnimView.setAnimationDrawable(drawable);
                        baoziAnimView.start();
                        break;
                    case "entry":
                        {
                            chatImageContainer.setVisibility(View.GONE);
                            msgContainer.setVisibility(View.GONE);
                            baoziAnimView.release();
                            baoziAnimViewContainer.setVisibility(View.GONE);

                            entryViewContainer.setVisibility(View.VISIBLE);

                            final ChatCard card = content.entryData;

                            // Width limits are set before the style branches. Square cards hide
                            // the content text and use the rectangular icon, while circle cards
                            // show the content and the round icon.
                            setEntryWidths(card.style);

                            if ("square".equals(card.style)) {
                                entryContent.setVisibility(View.GONE);
                                entryContentDivider.setVisibility(View.GONE);
                                entryCircleImage.setVisibility(View.GONE);
                                entryImage.setVisibility(View.VISIBLE);
                                AppImageLoader.getInstance().displayImage(card.icon, entryImage, imageLoader);
                            } else if ("circle".equals(card.style)) {
                                entryContent.setVisibility(View.VISIBLE);
                                EmojiUtils.setEmojiText(entryContent, StringUtils.normalizeText(card.content));
                                entryContentDivider.setVisibility(View.VISIBLE);
                                entryCircleImage.setVisibility(View.VISIBLE);
                                entryImage.setVisibility(View.GONE);
                                AppImageLoader.getInstance().displayImage(card.icon, entryCircleImage, AppImageLoader.getInstance().getAvatarOptions());
                            }

                            EmojiUtils.setEmojiText(entryTitle, StringUtils.normalizeText(card.title));

                            // Replaced on every bind, so a tap always opens this row's card entry.
                            entryViewContainer.setOnClickListener(new ThrottledClickListener() {
                                @Override
                                protected void onThrottledClick(View v) {
                                    card.entry.jump(context);
                                }
                            });
                        }
                        break;
                }
            } else if (item.type == 1) {
                baoziAnimView.release();
                baoziAnimViewContainer.setVisibility(View.GONE);

                msgContainer.setVisibility(View.GONE);
                entryViewContainer.setVisibility(View.GONE);

                // For events, status and msgType serve as the image width and height and nickname
                // as the image URL, which is loaded without resizing.
                setChatImageSize(item.event.status, item.event.msgType);
                chatImageContainer.setVisibility(View.VISIBLE);
                loadChatImage(item.event.nickname, true);
            }
        }

        /**
         * Applies the computed size to both the container and the image view. The casts require
         * the container's parent to be a LinearLayout and the image view's parent a FrameLayout.
         */
        private void setChatImageSize(int width, int height) {
            ImageSize imageSize = computeChatImageSize(chatImageContainer.getContext(), width, height);

            LinearLayout.LayoutParams chatImageContainerLayoutParam = (LinearLayout.LayoutParams)chatImageContainer.getLayoutParams();
            chatImageContainerLayoutParam.width = imageSize.getWidth();
            chatImageContainerLayoutParam.height = imageSize.getHeight();
            chatImageContainer.setLayoutParams(chatImageContainerLayoutParam);

            FrameLayout.LayoutParams chatImageViewLayoutParam = (FrameLayout.LayoutParams)chatImageView.getLayoutParams();
            chatImageViewLayoutParam.width = imageSize.getWidth();
            chatImageViewLayoutParam.height = imageSize.getHeight();
            chatImageView.setLayoutParams(chatImageViewLayoutParam);
        }

        /**
         * Puts the row into its loading state, then loads the image. On failure the reload tip
         * shows and a tap retries with the same arguments. On success a tap opens the gallery with
         * the url argument rather than the sized one. Clearing the click listener first keeps a
         * recycled row from opening its previous image while loading.
         */
        private void loadChatImage(final String url, final boolean skipResize) {
            loadingTipView.start();
            reloadTipTextView.setVisibility(View.GONE);
            chatImageContainer.setOnClickListener(null);

            String actualImageUrl = url;
            if (!skipResize) {
                ViewGroup.LayoutParams layoutParams = chatImageContainer.getLayoutParams();
                // Requests a URL for the container size that setChatImageSize applied.
                actualImageUrl = ImageUrls.getCachedUrl(url, layoutParams.width, layoutParams.height);
            }
            AppImageLoader.getInstance().displayImage(actualImageUrl, chatImageView, imageLoader, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    loadingTipView.stop();
                    reloadTipTextView.setVisibility(View.VISIBLE);
                    chatImageContainer.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            loadChatImage(url, skipResize);
                        }
                    });
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                    loadingTipView.stop();
                    reloadTipTextView.setVisibility(View.GONE);
                    chatImageContainer.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            openImageGallery(chatImageView, url);
                        }
                    });
                }
            });
        }

        /**
         * Derives text width limits from the card width and the bubble paddings. Example: card
         * width 600, background padding 20 per side, bubble padding 12, spacings 16 and 8, image
         * 120. Then the content minimum is 600-40-16-24 = 520 and the title minimum is
         * 600-40-120-8-24 = 408. Circle cards use these as maximums too, which fixes the width;
         * other styles may grow up to maxBubbleWidth minus the same amounts.
         */
        protected void setEntryWidths(String style) {
            Rect padding = tempPadding;
            // Fills the shared tempPadding with the card background's padding, so the container
            // needs a background drawable.
            entryViewContainer.getBackground().getPadding(padding);
            int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.chat_activity__user_card_width);
            int padding2 = context.getResources().getDimensionPixelSize(R.dimen.chat_activity__bubble_padding);
            int smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            int smallerSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
            int entryImageWidth = context.getResources().getDimensionPixelSize(R.dimen.chat_activity__entry_image_size);

            int minSquareImageCircleContentWidth = maxWidth - padding.left - padding.right - smallSpacing - padding2*2;
            entryContent.setMinWidth(minSquareImageCircleContentWidth);

            int minSquareImageTitleWidth = maxWidth - padding.left - padding.right - entryImageWidth - smallerSpacing - padding2*2;
            entryTitle.setMinWidth(minSquareImageTitleWidth);

            if (style.equals("circle")) {
                entryContent.setMaxWidth(minSquareImageCircleContentWidth);
                entryTitle.setMaxWidth(minSquareImageTitleWidth);
            } else {
                int maxSquareImageCircleContentWidth = maxBubbleWidth - padding.left - padding.right - smallSpacing - padding2*2;
                entryContent.setMaxWidth(maxSquareImageCircleContentWidth);
                int maxSquareImageTitleWidth = maxBubbleWidth - padding.left - padding.right - entryImageWidth - smallerSpacing - padding2*2;
                entryTitle.setMaxWidth(maxSquareImageTitleWidth);
            }
        }

        /**
         * Example: a maxBubbleWidth of 500 with a background padding of 30 per side leaves 440 for
         * the text.
         */
        protected void limitMessageWidth() {
            Rect padding = tempPadding;
            msgContainer.getBackground().getPadding(padding);
            int msgMaxLen = maxBubbleWidth - padding.left - padding.right;
            msg.setMaxWidth(msgMaxLen);
        }

        /**
         * Message rows get menus on all four content views, since which one is visible depends on
         * the content type. Event rows only get a delete menu on the image container, the one view
         * they show. Menu choices are forwarded to actionListener.
         */
        protected void bindLongClickActions(final ListItem item) {
            if (item.type==0) {
                msgContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems(new CharSequence[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                // Positions match the item array: 0 copies the text and 1 deletes
                                // the message.
                                switch (position) {
                                    case 0:
                                        // Copies only the parsed text, and a toast reports whether
                                        // the copy succeeded.
                                        MessageContent content = MessageContent.parse(item.message);
                                        String message;
                                        if (ClipboardUtil.copyToClipboard(context, content.text, content.text)) {
                                            message = "复制成功";
                                        } else {
                                            message = "复制失败";
                                        }
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        actionListener.deleteMessage(item.message);
                                        break;
                                }
                            }
                        }).create();
                        // The dialog's list view exists only after create(), so the selector is
                        // set between create and show.
                        dialog.getListView().setSelector(R.drawable.item_light_bg);
                        dialog.show();
                        return true;
                    }
                });
                baoziAnimView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        actionListener.deleteMessage(item.message);
                                        break;
                                }
                            }
                        }).create();
                        dialog.getListView().setSelector(R.drawable.item_light_bg);
                        dialog.show();
                        return true;
                    }
                });
                chatImageContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        actionListener.deleteMessage(item.message);
                                        break;
                                }
                            }
                        }).create();
                        dialog.getListView().setSelector(R.drawable.item_light_bg);
                        dialog.show();
                        return true;
                    }
                });
                entryViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        actionListener.deleteMessage(item.message);
                                        break;
                                }
                            }
                        }).create();
                        dialog.getListView().setSelector(R.drawable.item_light_bg);
                        dialog.show();
                        return true;
                    }
                });
            }
            if (item.type == 1) {
                chatImageContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog dialog = new AlertDialog.Builder(context).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        actionListener.deleteEvent(item.event);
                                        break;
                                }
                            }
                        }).create();
                        dialog.getListView().setSelector(R.drawable.item_light_bg);
                        dialog.show();
                        return true;
                    }
                });
            }

        }
    }

    /**
     * Row holder for messages from the peer. The constructor binds its fields and stores the
     * holder as the view tag that getToMeView reads back.
     */
    class ToMeHolder extends BaseHolder {
        public ToMeHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(ListItem item, ListItem previous, boolean showTime) {
            bindContent(item);

            bindAvatar(peerUserId, peerAvatar, peerNickname);

            bindTime(showTime, item, previous);

            bindLongClickActions(item);
        }
    }

    /**
     * Row holder for non-peer messages and for all event rows. It adds the status area with the
     * sending indicator and the failed icon.
     */
    class FromMeHolder extends BaseHolder {
        @Bind(R.id.status_tip_area) View tipArea;
        @Bind(R.id.failed) ImageView failed;
        @Bind(R.id.sending) SendingTipView sending;

        public FromMeHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(final ListItem item, ListItem previous, boolean showTime) {
            bindContent(item);

            bindAvatar(loginUser.userId, loginUser.avatar, loginUser.userId);

            bindTime(showTime, item, previous);

            bindLongClickActions(item);

            // show the sending / failed state according to the message status
            if (item.type == 0) {
                // Raw status values choose the indicator. Any status outside the two cases stops
                // the sending animation and hides the failed icon.
                switch (item.message.getStatus()) {
                    case 65536:
                        // sending
                        sending.start();
                        failed.setVisibility(View.GONE);
                        break;
                    case 2097152:
                        // failed
                        sending.stop();
                        failed.setVisibility(View.VISIBLE);
                        break;
                    default:
                        sending.stop();
                        failed.setVisibility(View.GONE);
                        break;
                }

                // Resend is offered only for STATUS_SEND_FAILURE; any other status clears a
                // listener that a recycled row may still carry.
                if (item.message.getStatus() == ChatMessage.STATUS_SEND_FAILURE) {
                    tipArea.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            actionListener.resendMessage(item.message);
                        }
                    });
                } else {
                    tipArea.setOnClickListener(null);
                }
            }

            if (item.type == 1) {
                // For events, unreadCount holds the send state written by updateEventStatus. The
                // value 2 shows the failed icon and makes the tip area resend the event; any other
                // value shows the sending animation.
                switch (item.event.unreadCount) {
                    default:
                        sending.start();
                        failed.setVisibility(View.GONE);
                        tipArea.setOnClickListener(null);
                        break;
                    case 2:
                        //failed
                        sending.stop();
                        failed.setVisibility(View.VISIBLE);
                        tipArea.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                actionListener.resendEvent(item.event);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Sets the longer side to the maximum and scales the shorter one, but never below 0.618 of the
     * maximum, so long thin images lose their aspect ratio. Example with a maximum of 200: the
     * minimum is 123; 400x100 gives 200x123, 100x400 gives 123x200, and equal sides give 200x200.
     * A zero height with positive width takes the first branch. Any other zero height divides by
     * zero and throws.
     */
    public static ImageSize computeChatImageSize(Context context, int width, int height) {
        // The bounds are read once from the first caller's resources and kept in statics for all
        // later calls.
        if (imageMaxSize==-1) {
            imageMaxSize = context.getResources().getDimensionPixelSize(R.dimen.chat_activity__chat_image_max_size);
            imageMinSize = (int)(imageMaxSize*0.618);
        }

        int maxWidth, maxHeight;
        if (width>height) {
            maxWidth = imageMaxSize;
            maxHeight = Math.max((maxWidth * height) / width, imageMinSize);
        } else {
            maxHeight = imageMaxSize;
            maxWidth = Math.max((maxHeight * width) / height, imageMinSize);
        }
        return new ImageSize(maxWidth, maxHeight);
    }

    /**
     * Opens a one-image gallery for url, passing the image view's on-screen position and layout
     * size to the launch.
     */
    private void openImageGallery(ImageView chatImageView, String url) {
        ImageGallery imageGallery = ImageGallery.fromUrls(Collections.singletonList(url), 0);

        int[] locInt = new int[2];
        chatImageView.getLocationOnScreen(locInt);

        ViewGroup.LayoutParams layoutParams = chatImageView.getLayoutParams();

        ImageGalleryActivity.launchFromScreenPosition(context, imageGallery, locInt[0], locInt[1], layoutParams.width, layoutParams.height, null, true, null, false);
    }
}
