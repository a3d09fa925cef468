/*
 * Shows the logged-in user's system notifications in a list, with footers for loading older pages.
 * onCreate binds views and calls onSelectionChanged, which reads the current user, installs
 * footers and listeners, then calls refreshNotifications with the locally stored version as key.
 * Every request goes through sendRequest, whose requesting flag allows one request at a time and
 * is cleared on each response and error path. A successful refresh replaces the notification list
 * and stores the response version as both server and local version before broadcasting it, while
 * loadMoreNotifications appends pages using the current item count as offset. NotificationAdapter
 * and Holder render each FeedItem.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.ItemsResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.SystemMessagesRequest;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class SystemNotificationsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.loading)
    LoadingView mLoading;

    /**
     * Clickable footer for older notifications; it is removed once paging starts, either by its
     * own click or when a refresh returns the version already stored locally.
     */
    private View oldNotificationsFooter;

    /**
     * Footer that shows paging progress; the scroll listener only pages while its state is 0.
     */
    private LoadingFooterView loadingFooter;

    /**
     * Backing list for NotificationAdapter. Each successful refresh replaces it, and
     * loadMoreNotifications appends to it.
     */
    private List<ItemsResponse.FeedItem> notifications;

    private LoginUser currentUser;

    /**
     * Set by sendRequest and cleared by resetRequesting. While it is true, new refreshes and page
     * loads are dropped.
     */
    private boolean requesting = false;

    /**
     * loadingOld and canLoadMore must both be true for the scroll listener to fetch further pages.
     */
    private boolean loadingOld = false;

    /**
     * Cleared whenever a refresh is sent. It is set again by a footer tap or by a refresh that
     * returns the stored version.
     */
    private boolean canLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_notifications);

        ButterKnife.bind(this);

        // Sets up the toolbar, and only with a logged-in user sets up the list and sends the first
        // request.
        onSelectionChanged();
    }

    private void resetRequesting() {
        requesting = false;
    }

    private void refreshNotifications() {
        // Captured once so the response handler compares the server version against the same id
        // that was sent.
        final String lastId = getLastNotificationId();
        if (sendRequest(new SystemMessagesRequest(lastId, new Response.Listener<ItemsResponse>() {
            @Override
            public void onResponse(ItemsResponse response) {
                if (response != null) {
                    ItemsResponse serverResponse = response.validateItems();
                    if (serverResponse != null) {
                        // An empty result puts the loading view in state 3 and leaves the adapter
                        // and the stored versions as they were.
                        if (serverResponse.items.size() < 1) {
                            mLoading.setState(3);
                            resetRequesting();
                            return;
                        }
                        mLoading.setState(0);
                        // If the server version equals the id sent, say "v5" and "v5", paging is
                        // switched on at once and the footer is dropped. Any other version,
                        // including a null lastId, leaves paging off and the footer in place.
                        if (lastId != null && lastId.equals(serverResponse.version)) {
                            canLoadMore = true;
                            loadingOld = true;
                            mList.removeFooterView(oldNotificationsFooter);
                        } else {
                            loadingOld = false;
                        }
                        notifications = serverResponse.items;
                        // The new adapter reads the replaced notifications list through the outer
                        // field.
                        mList.setAdapter(new NotificationAdapter());
                        // Storing the version as local too makes the next refresh send it as
                        // lastId, which is what turns on immediate paging.
                        RedDotUtil.SystemNotificationVersion.getInstance().setServerVersion(currentUser.userId, serverResponse.version);
                        RedDotUtil.SystemNotificationVersion.getInstance().setLocalVersion(currentUser.userId, serverResponse.version);
                        GlobalBroadcastManager.getInstance().sendSystemNotificationsVersion();
                        resetRequesting();
                        return;
                    }
                }
                // Reached for a null response or when validateItems returns null.
                mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                resetRequesting();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading.setFailed(new ErrorToaster(getHostActivity()).getErrorMessage(error));
                resetRequesting();
            }
        }))) {
            // Runs only when sendRequest accepted the request, so paging pauses and the loading
            // view enters state 1 only for a real send.
            canLoadMore = false;
            mLoading.setState(1);
        }
    }

    private void loadMoreNotifications() {
        // The footer may already be gone here; the request asks for 30 items starting at the count
        // already shown, e.g. 30 loaded gives offset 30.
        mList.removeFooterView(oldNotificationsFooter);
        if (sendRequest(new SystemMessagesRequest(getListItemCount(), 30, new Response.Listener<ItemsResponse>() {
            @Override
            public void onResponse(ItemsResponse response) {
                if (response != null) {
                    ItemsResponse serverResponse = response.validateItems();
                    if (serverResponse != null) {
                        // An empty page clears loadingOld, so the scroll listener stops asking for
                        // more; the footer goes to state 3.
                        if (serverResponse.items.size() < 1) {
                            loadingOld = false;
                            loadingFooter.setState(3);
                            resetRequesting();
                            return;
                        }
                        loadingFooter.setState(0);
                        // Appends to the shared list and notifies the unwrapped adapter, since the
                        // list's own adapter is the footer wrapper.
                        notifications.addAll(serverResponse.items);
                        ((BaseAdapter) getDataAdapter()).notifyDataSetChanged();
                        resetRequesting();
                        return;
                    }
                }
                loadingFooter.setFailed(getResources().getString(R.string.loading__invalid_data));
                resetRequesting();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingFooter.setFailed(getErrorMessage(error));
                resetRequesting();
            }
        }))) {
            // The footer shows state 1 only if sendRequest accepted the request.
            loadingFooter.setState(1);
        }
    }

    /**
     * Counts data items only, because getDataAdapter unwraps the footer wrapper; returns 0 before
     * any adapter is set.
     */
    private int getListItemCount() {
        ListAdapter adapter = getDataAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Runs once from onCreate; the toolbar title comes from the "title" extra put by start.
     */
    private void onSelectionChanged() {
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });

        currentUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user, no footers, listeners or request are set up and the list stays
        // empty.
        if (currentUser != null) {
            mLoading.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    refreshNotifications();
                }
            });
            oldNotificationsFooter = LayoutInflater.from(getHostActivity()).inflate(R.layout.footer_old_notification, null, false);
            oldNotificationsFooter.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // A footer tap enables scroll paging and fetches the first older page straight
                    // away.
                    canLoadMore = true;
                    loadingOld = true;
                    mList.removeFooterView(oldNotificationsFooter);
                    loadMoreNotifications();
                }
            });
            // Footers are added before any adapter is set, so ListView later wraps
            // NotificationAdapter in a HeaderViewListAdapter, which getDataAdapter unwraps.
            mList.addFooterView(oldNotificationsFooter);
            loadingFooter = new LoadingFooterView(this);
            loadingFooter.setOnRetryListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadMoreNotifications();
                }
            });
            mList.addFooterView(loadingFooter);
            mList.setOnScrollListener(new LoadMoreScrollListener() {

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    // Needs both flags and an idle footer (state 0). The adapter check skips
                    // scrolls before the first successful refresh, and isNearEnd from
                    // LoadMoreScrollListener decides the final step.
                    if (loadingOld && canLoadMore && (loadingFooter == null || loadingFooter.getState() == 0)) {
                        ListAdapter adapter = getDataAdapter();
                        if (adapter != null && adapter instanceof NotificationAdapter) {
                            if (isNearEnd()) {
                                loadMoreNotifications();
                            }
                        }
                    }
                }

            });

            refreshNotifications();
        }
    }

    /**
     * Returns false without sending while a request is outstanding; otherwise attaches the current
     * user and executes. Callers change their loading UI only on true.
     */
    private boolean sendRequest(NieAppRequest request) {
        if (requesting) {
            return false;
        } else {
            requesting = true;
            request.setLoginUser(currentUser);
            execute(request);
            return true;
        }
    }

    /**
     * context must be an FragmentActivity. callback is only used when login ends in logout.
     */
    public static void start(final Context context, final String title, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin((FragmentActivity) context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(context, SystemNotificationsActivity.class);
                intent.putExtra("title", title);

                startActivityWithRequestCode(context, intent, requestCode);

            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    /**
     * Returns the NotificationAdapter inside the HeaderViewListAdapter that ListView installs when
     * footers exist, the adapter itself if unwrapped, or null if none is set.
     */
    private ListAdapter getDataAdapter() {
        ListAdapter adapter = mList.getAdapter();
        if (adapter == null) {
            return null;
        }
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) adapter;
            return wrapperAdapter.getWrappedAdapter();
        }
        return adapter;
    }

    private String getLastNotificationId() {
        // May be null for a user with no stored version, in which case a successful refresh never
        // turns on paging immediately.
        return RedDotUtil.SystemNotificationVersion.getInstance().getLocalVersion(currentUser.userId);
    }

    /**
     * Reads the outer notifications list directly, so changes show after notifyDataSetChanged or
     * when a new adapter is attached.
     */
    private class NotificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notifications.size();
        }

        public ItemsResponse.FeedItem getNotification(int position) {
            return notifications.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getNotification(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; BaseAdapter's default hasStableIds is false, so these ids are not
            // used to track rows.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Recycled rows carry their Holder in the view tag set when the row was first
            // inflated.
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notifications, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }

            // Only the last data row hides its divider.
            holder.bind(getNotification(position), position == getCount() - 1);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows cannot be selected or clicked.
            return false;
        }
    }

    /**
     * Non-static inner class whose annotated fields are filled by the generated binder when the
     * constructor runs.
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

        public Holder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        public void bind(ItemsResponse.FeedItem item, boolean isLast) {
            // Visibility is set in both branches here and below so that a recycled row never keeps
            // a previous item's state.
            if (!isLast) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }
            content.setText(item.content);
            time.setText(StringUtils.formatRelativeTime(item.time, false));
            // The reference block shows when an item has an image, a detail text or both. Each
            // part is hidden on its own when null, so an item with only an image shows the image
            // with the detail gone.
            if (item.image != null || item.detail != null) {
                if (item.image == null) {
                    image.setVisibility(View.GONE);
                } else {
                    AppImageLoader.getInstance().displayImage(item.image.url, image);
                    image.setVisibility(View.VISIBLE);
                }
                if (item.detail == null) {
                    detail.setVisibility(View.GONE);
                } else {
                    detail.setText(item.detail);
                    detail.setVisibility(View.VISIBLE);
                }
                reference.setVisibility(View.VISIBLE);
            } else {
                reference.setVisibility(View.GONE);
            }
        }

    }

}
