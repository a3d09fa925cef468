/*
 * Shows the logged-in user's system notifications in a list. The newest page loads first, older
 * pages load on request or on scroll, and newly announced items are merged at the top. loadLatest,
 * loadMore and checkForNewNotifications share the requesting flag, which stops a second request
 * from starting while one is pending; their callbacks clear it. A per-user red-dot version store
 * links them: loadLatest asks from the saved local version, responses record the returned version
 * as the server version, checkForNewNotifications compares the two, and scheduleMarkRead copies
 * server to local. onViewCreated adds the footers, attaches the scroll listener, runs loadLatest
 * and registers the broadcast receiver that onDestroyView unregisters.
 */
package com.netease.nieapp.fragment;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.MessageCollectionActivity;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.ItemsResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.SystemMessagesRequest;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.SystemMsgTabEvent;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class SystemNotificationFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    /**
     * Footer that shows progress for older pages; the scroll listener only pages further while its
     * state is 0.
     */
    private LoadingFooterView loadingFooter;

    /**
     * Clickable footer that opens paging into older notifications. It is removed when clicked,
     * when loadMore starts, or when the latest response's version equals the saved one.
     */
    private View oldNotificationFooter;

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.loading)
    LoadingView mLoading;

    /**
     * Backing list read directly by NotificationAdapter. A fresh load replaces it, loadMore
     * appends to it, and handleResponse prepends to it. It stays null until the first non-empty
     * response, and handleResponse treats null as a reason to replace the list.
     */
    private List<ItemsResponse.FeedItem> notifications;

    private Handler handler;

    /**
     * Set before a request is sent and cleared in every callback, so retries, footer clicks and
     * broadcasts can't overlap.
     */
    private boolean requesting = false;

    private LoginUser currentUser;

    /**
     * The scroll listener needs hasMore and oldLoaded both true before it calls loadMore; an empty
     * page turns hasMore off.
     */
    private boolean hasMore = false;

    private boolean oldLoaded = false;

    /**
     * Version of the newest list shown. When set, it takes precedence over the saved local version
     * as the baseline in checkForNewNotifications.
     */
    private String latestNotificationId = null;

    /**
     * Requests the first page relative to the saved local version and replaces the whole list with
     * the result.
     */
    private void loadLatest() {
        final String latestId = getSavedLatestId();
        if (startRequest(new SystemMessagesRequest(latestId, new Response.Listener<ItemsResponse>() {
            @Override
            public void onResponse(ItemsResponse response) {
                if (response != null) {
                    ItemsResponse responseItems = response.validateItems();
                    if (responseItems != null) {
                        if (responseItems.items.size() < 1) {
                            mLoading.setState(3);
                            clearRequesting();
                            return;
                        }

                        mLoading.setState(0);

                        // The server returning the saved version means nothing newer exists, so
                        // the old-notification footer is dropped and scroll paging is enabled
                        // directly. Otherwise the footer stays so the user can open older pages.
                        if (null != latestId && latestId.equals(responseItems.version)) {
                            oldLoaded = true;
                            hasMore = true;
                            mList.removeFooterView(oldNotificationFooter);
                        } else {
                            hasMore = false;
                        }

                        notifications = responseItems.items;
                        mList.setAdapter(new NotificationAdapter());
                        // Storing the returned version as both the server version and the shown
                        // baseline keeps checkForNewNotifications from fetching it again.
                        RedDotUtil.SystemNotificationVersion.getInstance().setServerVersion
                                (currentUser.userId, responseItems.version);
                        latestNotificationId = responseItems.version;
                        /* **************** deliver read ***************** */
                        scheduleMarkRead();
                        clearRequesting();

                        return;
                    }
                }
                // Reached for a null response or when validateItems returns null.
                mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                clearRequesting();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading.setFailed(new ErrorToaster(getActivity()).getErrorMessage(error));
                clearRequesting();
            }
        }))) {
            // Runs only when startRequest accepted the request; if another request was pending,
            // nothing changes and a retry tap has no effect.
            oldLoaded = false;
            mLoading.setState(1);
        }
    }


    /**
     * Fetches 30 items, using the current row count as the offset so the page continues after the
     * last shown row, and appends them.
     */
    private void loadMore() {
        mList.removeFooterView(oldNotificationFooter);
        if (startRequest(new SystemMessagesRequest(getListCount(), 30,
                new Response.Listener<ItemsResponse>() {
                    @Override
                    public void onResponse(ItemsResponse response) {
                        if (response != null) {
                            ItemsResponse responseItems = response.validateItems();
                            if (responseItems != null) {
                                // An empty page ends paging: with hasMore off, the scroll listener
                                // no longer calls back in.
                                if (responseItems.items.size() < 1) {
                                    hasMore = false;
                                    loadingFooter.setState(3);
                                    clearRequesting();
                                    return;
                                }
                                loadingFooter.setState(0);
                                notifications.addAll(responseItems.items);
                                // The footers make ListView wrap the adapter, so getDataAdapter
                                // unwraps it before notifying.
                                if (getDataAdapter() != null) {
                                    ((BaseAdapter) getDataAdapter()).notifyDataSetChanged();
                                }
                                clearRequesting();
                                return;
                            }
                        }

                        loadingFooter.setFailed(getResources()
                                .getString(R.string.loading__invalid_data));
                        clearRequesting();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFooter.setFailed(getErrorMessage(error));
                clearRequesting();
            }
        }))) {
            loadingFooter.setState(1);
        }
    }

    /**
     * Triggered by the system-notification broadcast. It fetches only when the stored server
     * version differs from the version the list was built from.
     */
    private void checkForNewNotifications() {

        if (requesting) {
            return;
        }

        String localVersion = RedDotUtil.SystemNotificationVersion.getInstance().getLocalVersion
                (currentUser.userId);
        String serverVersion = RedDotUtil.SystemNotificationVersion.getInstance().getServerVersion
                (currentUser.userId);

        // An empty server version means nothing has been announced, so there is nothing to
        // compare.
        if (TextUtils.isEmpty(serverVersion)) {
            return;
        }

        // Example: with latestNotificationId "b", local "a" and server "c", "c" is compared
        // against "b" and the request asks from "b". With latestNotificationId unset, "a" is the
        // baseline instead.
        final String requestedVersion = TextUtils.isEmpty(latestNotificationId) ? localVersion :
                latestNotificationId;

        if (serverVersion.equals(requestedVersion)) {
            return;
        }

        // Sets the flag itself because this request bypasses startRequest; its response goes
        // through handleResponse, which merges into an existing list.
        requesting = true;

        SystemMessagesRequest request = new SystemMessagesRequest(
                requestedVersion, new Response.Listener<ItemsResponse>() {
            @Override
            public void onResponse(ItemsResponse response) {
                handleResponse(response, requestedVersion);
                clearRequesting();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is shown only while the loading view is in state 1, so a background
                // check doesn't cover an existing list with a failure.
                if (mLoading.getState() == 1) {
                    mLoading.setFailed(new ErrorToaster(getActivity()).getErrorMessage(error));
                }
                clearRequesting();
            }
        });
        request.setLoginUser(currentUser);
        // A loading view in state 3 is moved to 1, so handleResponse treats the reply as the
        // latest list and replaces it.
        if (mLoading.getState() == 3) {
            mLoading.setState(1);
        }
        sendRequest(request);
    }

    /**
     * Returns the adapter set by this fragment, unwrapping the HeaderViewListAdapter that ListView
     * uses when footers exist, or null before any adapter is set.
     */
    private ListAdapter getDataAdapter() {
        ListAdapter adapter;
        if ((adapter = mList.getAdapter()) == null) {
            adapter = null;
        } else if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private String getSavedLatestId() {
        return RedDotUtil.SystemNotificationVersion.getInstance().getLocalVersion(currentUser.userId);
    }

    /**
     * Row count used as the next page's offset; footers are excluded because the unwrapped adapter
     * is counted.
     */
    private int getListCount() {
        ListAdapter adapter = getDataAdapter();

        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so broadcasts only reach the
     * fragment while its views exist.
     */
    private GlobalBroadcastManager.SystemNotificationsReceiver notificationListener = new GlobalBroadcastManager
            .SystemNotificationsReceiver() {
        @Override
        public void onSystemNotificationsChanged() {
            checkForNewNotifications();
        }
    };

    private void clearRequesting() {
        requesting = false;
    }

    /**
     * Returns false without sending when a request is pending; callers use the result to decide
     * whether to show progress. Otherwise it attaches the current user and sends the request.
     */
    private boolean startRequest(NieAppRequest request) {
        if (requesting) {
            return false;
        }

        requesting = true;
        request.setLoginUser(currentUser);
        sendRequest(request);

        return true;
    }

    private void handleResponse(ItemsResponse response, String requestedVersion) {

        // isLatest is true when the loading view is in state 1 or no list has been filled yet; the
        // response then replaces the list instead of merging into it.
        boolean isLatest = mLoading.getState() == 1 || notifications == null;

        if (response != null) {
            ItemsResponse responseWithItems = response.validateItems();
            if (responseWithItems != null) {
                if (responseWithItems.items.size() < 1) {
                    if (isLatest) {
                        mLoading.setState(3);
                    }
                    return;
                }

                // The same version as requested means there are no newer items. The items are
                // shown only when isLatest holds, and the stored versions stay unchanged.
                if (null != requestedVersion && requestedVersion.equals
                        (responseWithItems.version)) {
                    if (isLatest) {
                        hasMore = false;
                        notifications = responseWithItems.items;
                        mList.setAdapter(new NotificationAdapter());
                        mLoading.setState(0);
                    }
                } else {
                    if (isLatest) {
                        hasMore = false;
                        notifications = responseWithItems.items;
                        mList.setAdapter(new NotificationAdapter());
                        mLoading.setState(0);
                    } else {
                        // Newer items go above the existing ones. Example: shown [x, y] with a
                        // response of [v, w] gives [v, w, x, y].
                        notifications.addAll(0, responseWithItems.items);
                        if (getDataAdapter() != null) {
                            ((BaseAdapter) getDataAdapter()).notifyDataSetChanged();
                        }
                    }
                    // The version is recorded and a read is scheduled only when a newer version
                    // arrived.
                    RedDotUtil.SystemNotificationVersion.getInstance().setServerVersion
                            (currentUser.userId, responseWithItems.version);
                    latestNotificationId = responseWithItems.version;

                    /* **************** deliver read ***************** */
                    scheduleMarkRead();

                }
                return;
            }
        }

        // Invalid data reports a failure only while the full-screen loader is in use; an existing
        // list is left alone.
        if (isLatest) {
            mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
        }
    }


    /**
     * Assumes the host is a MessageCollectionActivity, otherwise the cast fails. The read is
     * recorded only while the system tab is selected and the store reports an update: the local
     * version is advanced to the server version at once, and the broadcast is posted 600 ms later
     * on the fragment's handler.
     */
    private void scheduleMarkRead() {
        MessageCollectionActivity activity = (MessageCollectionActivity) getActivity();
        if (activity != null && activity.isSystemTabSelected() && RedDotUtil
                .SystemNotificationVersion.getInstance().hasUpdate(currentUser.userId)) {
            final String serverVersion = RedDotUtil.SystemNotificationVersion.getInstance()
                    .getServerVersion(currentUser.userId);
            RedDotUtil.SystemNotificationVersion.getInstance().setLocalVersion(currentUser
                    .userId, serverVersion);

            // mark as read after a little while
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalBroadcastManager.getInstance().sendSystemNotificationsVersion();
                }
            }, 600);
        }
    }

    /**
     * Uses mList and mLoading, so it must run after ButterKnife.bind. Both footers are added
     * before loadLatest sets the adapter.
     */
    private void initViews() {

        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadLatest();
            }
        });


        /* ************************ FOOTERS ****************************** */
        oldNotificationFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_old_notification, null, false);
        // Opening older notifications turns on both paging flags, so later scrolling continues
        // loading pages.
        oldNotificationFooter.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                oldLoaded = true;
                hasMore = true;
                mList.removeFooterView(oldNotificationFooter);
                loadMore();
            }
        });
        // The old-notification footer is added first, so it sits above the loading footer.
        mList.addFooterView(oldNotificationFooter);

        loadingFooter = new LoadingFooterView(getActivity());
        loadingFooter.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadMore();
            }
        });
        mList.addFooterView(loadingFooter);

        // Pages only when older notifications are open, more are expected, the loading footer is
        // idle in state 0 and the list holds a NotificationAdapter. isNearEnd then decides whether
        // to call loadMore.
        mList.setOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (!hasMore) {
                    return;
                }

                if (!oldLoaded) {
                    return;
                }

                if (loadingFooter != null) {
                    if (loadingFooter.getState() != 0) {
                        return;
                    }
                }

                ListAdapter adapter = getDataAdapter();
                if (adapter == null || !(adapter instanceof NotificationAdapter)) {
                    return;
                }

                if (isNearEnd()) {
                    loadMore();
                }
            }
        });

        loadLatest();
    }


    /* *****************************************************************
     * ON TAB CHANGED
     * *****************************************************************
     */

    @Override
    public void onSelectedChanged(boolean selected) {
        // On selection, logs a tab event if a user is logged in and marks notifications read if an
        // update is pending.
        if (selected) {
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            if (loginUser != null) {
                AnalyticsTracker.trackEvent(new SystemMsgTabEvent(loginUser.userId));
            }
            scheduleMarkRead();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is captured once; later requests and version lookups use currentUser.userId
        // without a null check.
        currentUser = LoginManager.getInstance().getCurrentUser();
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_notification, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated so broadcasts stop once the views are gone.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{notificationListener});
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before registration, so the list exists by the time a broadcast can
        // trigger checkForNewNotifications.
        initViews();
        GlobalBroadcastManager.getInstance().registerSystemNotificationsReceiver(notificationListener);
    }


    /**
     * Reads straight from the fragment's notifications list, so changes to that list appear after
     * notifyDataSetChanged. Rows are disabled, so the list doesn't select them; clicks are handled
     * by views inside each row.
     */
    private class NotificationAdapter extends BaseAdapter {
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public ItemsResponse.FeedItem getNotification(int position) {
            return notifications.get(position);
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return getNotification(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // A recycled row carries its Holder as the view tag, so lookups run only when a row is
            // first inflated.
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_system_notifications, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            // The last row gets lastChild true, which hides its divider.
            holder.bindData(getNotification(position), position == getCount() - 1);
            return convertView;
        }
    }

    /**
     * Row view cache filled by its generated binder. bindData resets every view it touches,
     * because rows are recycled across notifications.
     */
    class Holder {

        @Bind(R.id.divider)
        View mDivider;

        @Bind(R.id.content)
        TextView content;


        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.reference)
        View reference;

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.detail)
        TextView detail;

        public Holder(View root) {
            ButterKnife.bind(this, root);
        }

        public void bindData(final ItemsResponse.FeedItem item, boolean lastChild) {
            // divider
            if (!lastChild) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }

            content.setText(item.content);
            time.setText(StringUtils.formatRelativeTime(item.time, false));

            // With neither an image nor detail text, the whole reference block is hidden.
            boolean pureText = (item.image == null && item.detail == null);

            if (pureText) {
                reference.setVisibility(View.GONE);
            } else {

                if (item.image == null) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);

                    int imageSize = getResources().getDimensionPixelSize(R.dimen
                            .my_notifications__image_size);

                    // Avatar images load from the default URL and are redrawn as a circle with a
                    // radius of half the larger side; for example, a 120x80 bitmap gets a radius
                    // of 60.
                    if ("avatar".equals(item.image.className)) {
                        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(item.image.url), image,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                                        // The load can finish after the fragment is detached, when
                                        // getResources would throw, so the drawable is only
                                        // replaced while it is attached.
                                        if (isAdded() && getActivity() != null && !isDetached()) {
                                            final RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory
                                                    .create(getResources(), bitmap);
                                            circle.setCornerRadius(Math.max(bitmap.getWidth(), bitmap
                                                    .getHeight()) / 2.0f);
                                            image.setImageDrawable(circle);
                                        }
                                    }
                                });

                    } else {
                        // Other images are requested at the square pixel size given by
                        // my_notifications__image_size.
                        String url = ImageUrls.buildUrl(item.image.url, imageSize,
                                imageSize);
                        AppImageLoader.getInstance().displayImage(url, image);
                    }
                }

                // Clears any long-press listener left from a recycled row before one is set again
                // below.
                reference.setOnLongClickListener(null);
                if (item.detail == null) {
                    detail.setVisibility(View.GONE);
                } else {
                    detail.setText(item.detail);
                    detail.setVisibility(View.VISIBLE);

                    // copy
                    if (!TextViewUtils.isSelectableEnabled()) {
                        reference.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ClipboardUtil.copyToClipboard(getActivity(), item.detail,
                                        "示例游戏通知");
                                Toast.makeText(getActivity(), "文字已复制", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });

                    }
                }

                reference.setVisibility(View.VISIBLE);
                // With no entry, the detail text is selectable and the block has no click action.
                // With an entry, a click runs its jump and selection is turned off.
                if (item.entry == null) {
                    reference.setOnClickListener(null);
                    TextViewUtils.setTextSelectable(detail, true);
                } else {
                    reference.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            item.entry.jump(getActivity());
                        }
                    });
                    TextViewUtils.setTextSelectable(detail, false);
                }

            }

        }
    }

}
