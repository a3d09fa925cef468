/*
 * Shows the signed-in user's message list: a first page requested with the stored local version
 * (or taken once from cache), then older messages paged in 30 at a time from the current count.
 * start makes sure a user is logged in before opening the screen. onCreate wires two footers and a
 * scroll listener; loadFirstPage and loadNextPage go through sendRequest, whose loading flag
 * allows one request at a time, and each response path clears it. Tapping a row with comment info
 * opens the bottom comment box as a reply to that message.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.TagUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.UserMessageList;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UserDetailRequest;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.view.CommentView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ErrorToaster;

import com.netease.nieapp.storage.CacheStore;

import java.util.List;

public class MyMessageActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";

    /**
     * context must be a FragmentActivity because it is cast for the login check; the title travels
     * as an extra read in onCreate, and callback is used only when login ends in logout, so it
     * must be non-null whenever that can happen.
     */
    public static void start(final Context context, final String title, final Integer requestCode,
                             final Callback callback) {
        LoginManager.getInstance().ensureLogin((FragmentActivity) context,
                new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(final LoginUser user) {
                        final Intent intent = new Intent(context, MyMessageActivity.class);
                        intent.putExtra(EXTRA_TITLE, title);
                        startActivityWithRequestCode(context, intent, requestCode);
                    }

                    @Override
                    public void onLogout() {
                        callback.onCancel();
                    }
                });
    }

    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.list) ListView mList;
    @Bind(R.id.comment_view) CommentView mCommentView;
    @Bind(R.id.loading) LoadingView mLoadingView;
    @Bind(R.id.comment_shadow) View mCommentShadow;

    /**
     * Read once in onCreate; every request and version lookup uses its userId, so the loading
     * methods need it non-null.
     */
    private LoginUser currentUser;
    /**
     * Replaced by each first-page response and grown in place by later pages; MessageAdapter reads
     * it directly.
     */
    private List<UserMessageList.MessageItem> messages;
    private LoadingFooterView loadMoreFooter;
    /**
     * Footer the user taps to switch from new messages to paging through older ones.
     */
    private View oldNotificationFooter;

    /**
     * loading marks a request in flight; hasMore allows further pages; showingOldNotifications
     * enables paging on scroll.
     */
    private boolean loading = false;
    private boolean hasMore = false;
    private boolean showingOldNotifications = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        // Binding must follow setContentView so the @Bind ids can be found in the inflated layout.
        ButterKnife.bind(this);
        mToolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mToolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(final View v) {
                finish();
            }
        });
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user none of the footers, listeners or loading below are set up.
        if (currentUser != null) {
            mLoadingView.setOnRetryClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(final View v) {
                    loadFirstPage();
                }
            });
            oldNotificationFooter = LayoutInflater.from(getHostActivity()).inflate(R.layout.footer_old_notification, mList, false);
            oldNotificationFooter.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(final View v) {
                    // Switching to older notifications turns on scroll paging, removes this footer
                    // and fetches the first older page at once.
                    showingOldNotifications = true;
                    hasMore = true;
                    mList.removeFooterView(oldNotificationFooter);
                    loadNextPage();
                }
            });
            // Added before loadMoreFooter, so it sits above the loading footer at the end of the
            // list.
            mList.addFooterView(oldNotificationFooter);
            loadMoreFooter = new LoadingFooterView(this);
            loadMoreFooter.setOnRetryListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(final View v) {
                    loadNextPage();
                }
            });
            mList.addFooterView(loadMoreFooter);
            mList.setOnScrollListener(new LoadMoreScrollListener() {
                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // Scroll paging runs only in old-notification mode while more pages are
                    // expected, the loading footer reports state 0, the adapter is the message
                    // adapter and isNearEnd passes; sendRequest still drops the call if a request
                    // is running.
                    if (hasMore && showingOldNotifications &&
                            (loadMoreFooter == null ||
                             loadMoreFooter.getState() == 0)) {
                        ListAdapter adapter = getInnerAdapter();
                        if (adapter != null && adapter instanceof MessageAdapter) {
                            if (isNearEnd()) {
                                loadNextPage();
                            }
                        }
                    }
                }
            });
            loadFirstPage();
        }
    }

    private String getCurrentLocalVersion() {
        // Version stored for this user; sent with the first-page request and compared with the
        // server's version on response.
        return RedDotUtil.MyMessageVersion.getInstance().getLocalVersion(currentUser.userId);
    }

    private void clearExpiredState() {
        loading = false;
    }

    private boolean sendRequest(final NieAppRequest request) {
        // Returns false without sending while a request is in flight, so callers switch to their
        // loading state only on true. Example: a retry tap during a running first-page load is
        // ignored until clearExpiredState resets the flag.
        if (loading) { return false; }
        loading = true;
        request.setLoginUser(currentUser);
        execute(request);
        return true;
    }

    private void onMessagesLoaded(final UserMessageList response) {
        // Read before the versions are overwritten below, so the comparison uses the value stored
        // before this response.
        final String localVersion = getCurrentLocalVersion();
        if (response != null) {
            final UserMessageList messageList= response.checkValid();
            if (messageList != null) {
                // An empty first page sets loading state 3 and leaves the adapter, messages and
                // stored versions untouched.
                if (messageList.items.size() < 1) {
                    mLoadingView.setState(3);
                    clearExpiredState();
                    return;
                }
                mLoadingView.setState(0);
                // A matching version means nothing new: the screen goes straight into
                // old-notification mode and drops the footer. A different version shows the new
                // items with hasMore off and keeps the footer so older ones can be opened on
                // demand.
                if (localVersion != null && localVersion.equals(messageList.version)) {
                    showingOldNotifications = true;
                    hasMore = true;
                    mList.removeFooterView(oldNotificationFooter);
                } else { hasMore = false; }
                messages = messageList.items;
                mList.setAdapter(new MessageAdapter());
                // Both stored versions take the received one, and the change is broadcast so other
                // listeners see it.
                RedDotUtil.MyMessageVersion.getInstance().setServerVersion(currentUser.userId, messageList.version);
                RedDotUtil.MyMessageVersion.getInstance().setLocalVersion(currentUser.userId, messageList.version);
                GlobalBroadcastManager.getInstance().sendMyMessageVersion();
                clearExpiredState();
                return;
            }
        }
        // Reached when the response is null or checkValid returns null.
        mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
        clearExpiredState();
    }

    // A cached response is used once and then removed from the cache.
    private boolean loadFromCache(final UserDetailRequest request) {
        // The request URL is the cache key. The entry is removed even if it fails to parse, so the
        // next call goes to the network. Returns true only for JSON that parses and passes
        // checkValid.
        final String cached= request.getUrl();
        final String jsonString = CacheStore.getDefaultInstance().getValue(currentUser.userId, null, null, cached);
        CacheStore.getDefaultInstance().remove(currentUser.userId, null, null, cached);
        if (jsonString == null) { return false; }
        final UserMessageList response = new GsonHelper().fromJson(jsonString, UserMessageList.class);
        if (response != null) {
            final UserMessageList messageList = response.checkValid();
            if (messageList != null) {
                onMessagesLoaded(messageList);
                return true;
            }
        }
        return false;
    }

    private void loadFirstPage() {
        final String localVersion = getCurrentLocalVersion();
        final UserDetailRequest request = new UserDetailRequest(localVersion,
                new Response.Listener<UserMessageList>() {
                    @Override
                    public void onResponse(final UserMessageList response) {
                        onMessagesLoaded(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        mLoadingView.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                        clearExpiredState();
                    }
                });
        // A usable cache entry replaces the network call; old-notification mode is reset and the
        // loading view set to state 1 only when a request was actually sent.
        final boolean cacheFailed = !loadFromCache(request);
        if (cacheFailed && sendRequest(request)) {
            showingOldNotifications = false;
            mLoadingView.setState(1);
        }
    }

    private void loadNextPage() {
        // Removing the old-notification footer here covers every caller, including retries from
        // the loading footer.
        mList.removeFooterView(oldNotificationFooter);
        // The offset is the number of messages already shown and the page size is 30: with 42
        // messages loaded, the request asks for 30 starting at 42.
        final NieAppRequest request = new UserDetailRequest(getListItemCount(), 30,
                new Response.Listener<UserMessageList>() {
                    @Override
                    public void onResponse(final UserMessageList response) {
                        if (response != null) {
                            UserMessageList messageList = response.checkValid();
                            if (messageList != null) {
                                // An empty page ends paging, so the scroll listener stops calling
                                // this method.
                                if (messageList.items.size() < 1) {
                                    hasMore = false;
                                    loadMoreFooter.setState(3);
                                    clearExpiredState();
                                    return;
                                }
                                loadMoreFooter.setState(0);
                                // New items are appended to the shared list and the adapter is
                                // told to redraw; the cast relies on the inner adapter being a
                                // BaseAdapter.
                                messages.addAll(messageList.items);
                                if (getInnerAdapter() != null) {
                                    ((BaseAdapter) getInnerAdapter()).notifyDataSetChanged();
                                }
                                clearExpiredState();
                                return;
                            }
                        }
                        loadMoreFooter.setFailed(getResources().getString(R.string.loading__invalid_data));
                        clearExpiredState();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        loadMoreFooter.setFailed(getErrorMessage(error));
                        clearExpiredState();
                    }
                });
        if (sendRequest(request)) {
            loadMoreFooter.setState(1);
        }
    }

    private int getListItemCount() {
        // Counts messages only, not footers; returns 0 before any adapter is set.
        ListAdapter adapter = getInnerAdapter();
        if (adapter == null) { return 0; }
        return adapter.getCount();
    }

    private ListAdapter getInnerAdapter() {
        // With footers present, ListView wraps the adapter in a HeaderViewListAdapter whose count
        // includes them. Unwrapping gives the message adapter: with 20 messages and two footers
        // the wrapped count is 22, and this returns the adapter counting 20.
        ListAdapter adapter = mList.getAdapter();
        if (adapter == null) { return null; }
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() { return messages.size(); }

        @Override
        public Object getItem(final int index) {
            return getMessage(index);
        }

        @Override
        public long getItemId(final int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, final ViewGroup parent) {
            Holder holder;
            // Recycled rows carry their Holder in the tag set by the Holder constructor, so view
            // lookup happens only for newly inflated rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_message, parent, false);
                holder = new Holder(convertView);
            }
            else { holder = (Holder)convertView.getTag(); }
            holder.bind(getMessage(index));
            return convertView;
        }

        public UserMessageList.MessageItem getMessage(final int index) {
            return messages.get(index);
        }
    }

    class Holder {
        @Bind(R.id.nickname) TextView nickname;
        @Bind(R.id.event) TextView event;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.text) TextView text;
        @Bind(R.id.image) ImageView image;
        @Bind(R.id.content) TextView content;
        @Bind(R.id.single_content) TextView singleContent;
        @Bind(R.id.reference) View reference;
        @Bind(R.id.reference_bottom_pad) View referenceBottomPad;

        private View itemView;

        public Holder(final View itemView) {
            // Binds the row's views and stores this Holder as the row's tag for reuse in getView.
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public void bind(final UserMessageList.MessageItem item) {
            // Every visibility and listener is set on each call because rows are reused for
            // different items.
            nickname.setText(item.content.nickname);
            event.setText(item.content.event);
            time.setText(StringUtils.formatRelativeTime(item.time, false));
            if (!TextUtils.isEmpty(item.content.text)) {
                text.setVisibility(View.VISIBLE);
                text.setText(item.content.text);
            }
            else { text.setVisibility(View.GONE); }
            // Without an image the detail goes to singleContent and the bottom pad is shown; with
            // an image the detail goes to content, the pad is hidden and the image is loaded from
            // its url.
            if (item.image == null) {
                image.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                singleContent.setVisibility(View.VISIBLE);
                singleContent.setText(item.detail);
                referenceBottomPad.setVisibility(View.VISIBLE);
            }
            else {
                image.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                singleContent.setVisibility(View.GONE);
                referenceBottomPad.setVisibility(View.GONE);
                AppImageLoader.getInstance().displayImage(item.image.url, image);
                content.setText(item.detail);
            }
            // The listeners capture this item, so they are replaced on each bind; reference does
            // nothing when the item has no entry.
            reference.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(final View v) {
                    if (item.entry != null) {
                        item.entry.jump(getHostActivity());
                    }
                }
            });
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(final View v) {
                    // Rows without commentInfo ignore the tap.
                    if (item.commentInfo != null) {
                        // Once the comment box is laid out, the list's bottom padding becomes its
                        // height so it does not cover the last rows; the listener removes itself,
                        // so this runs once per tap.
                        mCommentView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        ViewUtils2.removeGlobalLayoutListenerCompat(mCommentView, this);
                                        mList.setPadding(
                                                mList.getPaddingLeft(), mList.getPaddingTop(),
                                                mList.getPaddingRight(), mCommentView.getHeight()
                                        );
                                    }
                                }
                        );
                        mCommentView.setVisibility(View.VISIBLE);
                        mCommentShadow.setVisibility(View.VISIBLE);
                        // The reply target carries only the message's comment id and the sender's
                        // nickname.
                        final Comment comment = new Comment();
                        comment.id = item.commentInfo.id;
                        comment.user = new TagUser();
                        comment.user.nickname = item.content.nickname;
                        mCommentView.setTarget(item.commentInfo.type, item.commentInfo.targetId, comment);
                        mCommentView.setReply(comment);
                    }
                }
            });
        }
    }
}
