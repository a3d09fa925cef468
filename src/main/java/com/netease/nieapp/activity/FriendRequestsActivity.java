/*
 * Shows the logged-in user's incoming friend requests as a list paged 30 at a time, with accept
 * and delete actions raised from the rows. loadPage fetches a page at an offset, and onPageLoaded
 * either replaces the list (offset 0) or appends the page after filtering. A broadcast triggers
 * refresh, which fetches page 0 again and prepends the results through appendCachedRequests. The
 * loading flag lets only one loadPage call be outstanding at a time, and hasMore stops further
 * paging after a short page. The version string from a response is stored as the latest seen one,
 * with the unread count set to zero.
 */
package com.netease.nieapp.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.util.ActivityTracker;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.BatchRequest;
import com.netease.nieapp.model.BatchRequestItem;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.FriendRequestDeleteRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.PagedRequest;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.service.AddFriendRequestService;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.ArrayList;

public class FriendRequestsActivity extends BaseActivity {

    /**
     * Deletes one pending request for the user who made the call; a logout or account switch
     * since then stops the retries.
     */
    private static class DeleteFriendTask implements RequestLoader.RequestCallback<ApiResponse> {
        /**
         * The account the delete was issued for, kept so that later checks compare against it.
         */
        private LoginUser user;
        private String uid;

        DeleteFriendTask(LoginUser user, String uid) {
            this.user = user;
            this.uid = uid;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
            FriendRequestDeleteRequest request = new FriendRequestDeleteRequest(uid, listener, errorListener);
            // Uses the captured user, not a fresh lookup of whoever is logged in now.
            request.setLoginUser(user);
            return request;
        }

        @Override
        public boolean isValid(ApiResponse response) {
            return new ServerResponse<>(response).isSuccess();
        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            // For example, if user A deleted a request and user B has logged in since, the ids
            // differ and the error is fatal. The same holds if nobody is logged in or NetworkUtils
            // classes the error as a client error.
            return current == null || !current.userId.equals(user.userId) || NetworkUtils.isClientError(error);
        }

        @Override
        public void onFailure() {
            // The row was already removed locally; nothing is restored.
        }
    }

    public static void start(final android.support.v4.app.FragmentActivity activity) {
        // The screen opens only once ensureLogin reports a user. onLogout is empty, so a failed
        // login leaves the caller where it is.
        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(activity, FriendRequestsActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onLogout() {
            }
        });
    }

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    private LoadingFooterView footerView;

    /**
     * Captured once in onCreate; every request from this screen is sent with this user.
     */
    private LoginUser currentUser;

    FriendRequestsAdapter adapter;

    /**
     * True while a loadPage request is outstanding, and cleared by onPageLoaded or showError.
     * refresh neither checks nor sets it.
     */
    boolean loading = false;

    /**
     * Turns false once a page returns fewer than 30 items, which stops scroll-triggered loading.
     */
    boolean hasMore = true;

    /**
     * Together with pendingError, holds a version key whose clearing waits until the list is
     * scrolled back to its first row.
     */
    boolean hasPendingError = false;

    String pendingError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Later code dereferences currentUser.userId, so the screen closes before any views are
        // set up.
        if (currentUser == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_add_friend_request_list);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "新的朋友");

        footerView = new LoadingFooterView(this);
        // Passing false makes the footer non-selectable. It is added before setAdapter, which
        // older Android versions require for footer views.
        mList.addFooterView(footerView, null, false);
        footerView.setOnRetryListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The current item count is the offset of the next unseen item, so a retry
                // requests the page that failed.
                loadPage(adapter.getCount());
            }
        });
        adapter = new FriendRequestsAdapter(this);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new LoadMoreScrollListener(30,
                new LoadMoreScrollListener.OnLoadMoreListener() {
                    @Override
                    protected boolean canLoadMore() {
                        // Scrolling loads more only when no page is in flight and the last page
                        // was full.
                        return !loading && hasMore;
                    }

                    @Override
                    protected void onLoadMore() {
                        loadPage(adapter.getCount());
                    }
                }) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Runs on every scroll event. When the first data row is at the top (first visible
                // position minus header count equals 0), the deferred key is applied once and
                // cleared, so it is not applied again.
                if (hasPendingError && !TextUtils.isEmpty(pendingError)
                        && mList.getFirstVisiblePosition() - mList.getHeaderViewsCount() == 0) {
                    clearNewFriendCache(pendingError);
                    hasPendingError = false;
                    pendingError = null;
                }
            }
        });
        mLoadingView.setOnRetryClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                loadPage(0);
            }
        });
        mLoadingView.setState(1);
        NpnsReceiver.cancelAllNotifications(this);
        loadPage(0);
        // Registered here and unregistered in onDestroy.
        GlobalBroadcastManager.getInstance().registerAddFriendRequestReceiver(refreshReceiver);
    }

    private void clearNewFriendCache(String cacheKey) {
        UserStore.getInstance().setLatestAddFriendRequestVersion(currentUser.userId, cacheKey);
        UserStore.getInstance().setLatestAddFriendRequestCount(currentUser.userId, 0);
        GlobalBroadcastManager.getInstance().sendFriendRequestCountUpdated();
    }

    private void loadPage(final int offset) {
        // A call made while another is in flight is dropped, not queued.
        if (loading) return;
        loading = true;
        PagedRequest request = new PagedRequest(offset,
                30,
                new Response.Listener<BatchRequest>() {
                    @Override
                    public void onResponse(BatchRequest response) {
                        ServerResponse<BatchRequest> result = new ServerResponse<>(response);
                        if (result.isSuccess()) {
                            // The closure keeps the offset, so the response knows whether to
                            // replace the list or append to it.
                            onPageLoaded(offset, response.requests, response.version);
                        } else {
                            showError(result.getErrorMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(getErrorMessage(error));
                    }
                });
        request.setLoginUser(currentUser);
        execute(request);
    }

    final void onPageLoaded(int offset, ArrayList<BatchRequestItem> requests,
                            String newFriendsCacheKey) {
        loading = false;

        // Unlike refresh, a loaded page clears the unread count at once, whatever the scroll
        // position.
        if (!TextUtils.isEmpty(newFriendsCacheKey)) {
            clearNewFriendCache(newFriendsCacheKey);
        }

        // The empty state is shown only for an empty first page. An empty later page falls
        // through, and its size of 0 turns hasMore off.
        if (offset == 0 && requests.size() == 0) {
            mLoadingView.setEmpty("还没新的朋友哦");
        } else {
            if (mLoadingView.getState() != 0) {
                mLoadingView.setState(0);
            }
            if (offset == 0) {
                adapter.setItems(requests);
            } else {
                // Offsets come from adapter.getCount(), which prepends and deletes change, so a
                // page can overlap rows already shown; the page goes through filterNew before it
                // is appended.
                adapter.addItems(adapter.filterNew(requests));
            }
            // For example, a page of 30 keeps hasMore true, while a page of 12 sets it false.
            if (requests.size() < 30) {
                hasMore = false;
                footerView.setState(3);
            } else {
                hasMore = true;
                footerView.setState(2);
            }
        }
    }

    private GlobalBroadcastManager.AddFriendRequestReceiver refreshReceiver = new GlobalBroadcastManager.AddFriendRequestReceiver() {

        @Override
        protected void onAddFriendRequest() {
            refresh();
        }
    };

    // Puts requests not yet shown at the top; the cache is cleared once the list is scrolled to the top.
    private void appendCachedRequests(ArrayList<BatchRequestItem> requests, String newFriendsCacheKey) {
        // Nothing happens without items or without a version key, and nothing happens if filtering
        // leaves no new items.
        if (requests.size() == 0 || TextUtils.isEmpty(newFriendsCacheKey)) return;
        ArrayList<BatchRequestItem> newRequests = adapter.filterNew(requests);
        if (newRequests.size() == 0) return;

        adapter.prependItems(newRequests);
        if (mLoadingView.getState() != 0) {
            mLoadingView.setState(0);
        }
        // hasMore is reset from the size of this page-0 response, even though older rows may
        // already be loaded below.
        if (requests.size() < 30) {
            hasMore = false;
            footerView.setState(3);
        } else {
            hasMore = true;
            footerView.setState(2);
        }
        // If the first row is visible the new requests have been seen, so the key is cleared now.
        // Otherwise it is kept for the scroll listener.
        if (mList.getFirstVisiblePosition() - mList.getHeaderViewsCount() == 0) {
            clearNewFriendCache(newFriendsCacheKey);
        } else {
            hasPendingError = true;
            pendingError = newFriendsCacheKey;
        }
    }

    final void refresh() {
        // No error listener is given, so a failed refresh changes nothing on screen.
        PagedRequest request = new PagedRequest(0,
                30,
                new Response.Listener<BatchRequest>() {
                    @Override
                    public void onResponse(final BatchRequest response) {
                        ServerResponse<BatchRequest> result = new ServerResponse<>(response);
                        if (result.isSuccess()) {
                            appendCachedRequests(response.requests, response.version);
                        }
                    }
                },
                null);
        request.setLoginUser(currentUser);
        execute(request);
    }

    private void showError(String message) {
        loading = false;
        // With no rows the failure fills the whole loading view; otherwise only the footer shows
        // it, so loaded rows stay visible.
        if (adapter.getCount() == 0) {
            mLoadingView.setFailed(message);
        } else {
            footerView.setFailed(message);
        }
    }

    // Sends the accept request and marks the item as already added.
    void acceptRequest(BatchRequestItem request) {
        // When offline, the default error is shown, no request is sent and the item is left
        // unchanged.
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
            return;
        }

        RequestLoader requestLoader = new RequestLoader(
                new AddFriendRequestService.AddFriendCallback(getApplicationContext(), currentUser, request.user.userId),
                RequestLoader.friendsAddOrRemoveKey + request.user.userId);
        requestLoader.load();
        // The status is set right after load() is called, without waiting for a result.
        // notifyDataSetChanged rebinds the row, so it shows the added label.
        request.status = "friend";
        adapter.notifyDataSetChanged();
    }

    // Sends the delete request, removes the item and loads more when few are left.
    void deleteRequest(BatchRequestItem request) {
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
            return;
        }

        RequestLoader deleteLoader = new RequestLoader(new DeleteFriendTask(currentUser, request.user.userId),
                RequestLoader.friendsAddOrRemoveKey + request.user.userId);
        deleteLoader.load();

        // The row disappears at once. DeleteFriendTask.onFailure does not put it back.
        adapter.remove(request);
        adapter.notifyDataSetChanged();

        // For example, with hasMore true and 9 rows left, loadPage(9) fetches more. With no more
        // pages and 0 rows left, the empty message is shown.
        if (!hasMore && adapter.getCount() == 0) {
            mLoadingView.setEmpty("还没新的朋友哦");
        } else if (hasMore && adapter.getCount() < 10) {
            loadPage(adapter.getCount());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the early finish in onCreate when nobody is logged in.
        ActivityTracker.onActivityFinished(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_friend_request_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.find_friend:
                Jumper jumper = Jumper.createEncounter(null, null, "android_friend_requests_menu");
                jumper.jump(getHostActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so later broadcasts no longer call
        // refresh on this destroyed screen.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{refreshReceiver});
    }
}
