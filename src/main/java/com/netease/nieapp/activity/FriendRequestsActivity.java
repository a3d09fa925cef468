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
import com.netease.nieapp.util.ApiResult;
import com.netease.nieapp.util.BackgroundTask;
import com.netease.nieapp.util.LoginChecker;
import com.netease.nieapp.data.FriendRecommendCache;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.FriendRequest;
import com.netease.nieapp.model.FriendRequestsResponse;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.PagedRequest;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.BroadcastHub;
import com.netease.nieapp.widget.ConditionalAction;
import com.netease.nieapp.widget.EndlessScrollListener;
import com.netease.nieapp.widget.FlowerItemDecoration;
import com.netease.nieapp.widget.LoginCallback;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.ArrayList;

/**
 * Lists incoming friend requests in pages of 30, refreshes them on broadcasts, and clears the
 * new-friend count once the newest rows have been seen at the top of the list.
 */
public class FriendRequestsActivity extends BaseActivity {

    /**
     * The screen opens only after login succeeds; a cancelled login does nothing.
     */
    public static void start(final android.support.v4.app.FragmentActivity activity) {
        LoginManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onSuccess(LoginUser user) {
                Intent intent = new Intent(activity, FriendRequestsActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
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

    private LoginUser currentUser;

    FriendRequestsAdapter adapter;

    boolean loading = false;

    boolean hasMore = true;

    boolean hasPendingError = false;

    String pendingError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Every request here is sent as currentUser, so without one the screen closes before any
        // view is bound or any load starts.
        if (currentUser == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_add_friend_request_list);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, "新的朋友");

        footerView = new LoadingFooterView(this);
        // The footer is added before setAdapter, which older ListView versions require; false
        // keeps it unselectable.
        mList.addFooterView(footerView, null, false);
        footerView.setOnRetryListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The offset is the number of rows already listed, e.g. 60 after two full pages.
                loadPage(adapter.getCount());
            }
        });
        adapter = new FriendRequestsAdapter(this);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new EndlessScrollListener(30,
                new ConditionalAction() {
                    @Override
                    protected boolean shouldTrigger() {
                        // This blocks a second load while one is in flight, and stops after a page
                        // shorter than 30.
                        return !loading && hasMore;
                    }

                    @Override
                    protected void onTrigger() {
                        loadPage(adapter.getCount());
                    }
                }) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // A cache key held back by appendCachedRequests is applied once the first row
                // below any headers is visible, and then dropped so it runs only once.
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
        // This state stays until the first page answers or fails.
        mLoadingView.setState(1);
        NpnsReceiver.register(this);
        loadPage(0);
        BroadcastHub.getInstance().register(refreshReceiver);
    }

    private void clearNewFriendCache(String cacheKey) {
        FriendRecommendCache.getInstance().setKey(currentUser.userId, cacheKey);
        FriendRecommendCache.getInstance().setCount(currentUser.userId, 0);
        BroadcastHub.getInstance().notifyFriendCountChanged();
    }

    private void loadPage(final int offset) {
        // Only one paged load runs at a time; onPageLoaded and showError clear the flag, so every
        // response path must reach one of them.
        if (loading) return;
        loading = true;
        PagedRequest request = new PagedRequest(offset,
                30,
                new Response.Listener<FriendRequestsResponse>() {
                    @Override
                    public void onResponse(FriendRequestsResponse response) {
                        ApiResult<FriendRequestsResponse> result = new ApiResult<>(response);
                        if (result.isSuccess()) {
                            // The offset travels with the callback so the result knows whether to
                            // replace or append rows.
                            onPageLoaded(offset, response.requests, response.cacheKey);
                        } else {
                            showError(result.getError());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(parseError(error));
                    }
                });
        request.setUser(currentUser);
        addRequest(request);
    }

    final void onPageLoaded(int offset, ArrayList<FriendRequest> requests,
                            String newFriendsCacheKey) {
        loading = false;

        if (!TextUtils.isEmpty(newFriendsCacheKey)) {
            clearNewFriendCache(newFriendsCacheKey);
        }

        // Only an empty first page shows the empty view; an empty later page just ends paging.
        if (offset == 0 && requests.size() == 0) {
            mLoadingView.setEmpty("还没新的朋友哦");
        } else {
            if (mLoadingView.getState() != 0) {
                mLoadingView.setState(0);
            }
            if (offset == 0) {
                adapter.setItems(requests);
            } else {
                adapter.addItems(requests);
            }
            // A page shorter than the page size means there are no more pages, e.g. 12 results
            // ends paging.
            if (requests.size() < 30) {
                hasMore = false;
                footerView.setState(3);
            } else {
                hasMore = true;
                footerView.setState(2);
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private FlowerItemDecoration refreshReceiver = new FlowerItemDecoration() {

        @Override
        protected void onBroadcast() {
            refresh();
        }
    };

    // Puts requests not yet shown at the top; the cache is cleared once the list is scrolled to the top.
    private void appendCachedRequests(ArrayList<FriendRequest> requests, String newFriendsCacheKey) {
        if (requests.size() == 0 || TextUtils.isEmpty(newFriendsCacheKey)) return;
        ArrayList<FriendRequest> newRequests = adapter.filterNew(requests);
        if (newRequests.size() == 0) return;

        adapter.prependItems(newRequests);
        if (mLoadingView.getState() != 0) {
            mLoadingView.setState(0);
        }
        // This is judged on the whole refreshed first page, not on how many of its requests were
        // new.
        if (requests.size() < 30) {
            hasMore = false;
            footerView.setState(3);
        } else {
            hasMore = true;
            footerView.setState(2);
        }
        // The cache is cleared right away only when the user is at the top; otherwise the key
        // waits for onScroll.
        if (mList.getFirstVisiblePosition() - mList.getHeaderViewsCount() == 0) {
            clearNewFriendCache(newFriendsCacheKey);
        } else {
            hasPendingError = true;
            pendingError = newFriendsCacheKey;
        }
    }

    final void refresh() {
        // This always asks for the first page; it has no error listener and ignores the loading
        // flag, so a failed refresh stays silent and can overlap a paged load.
        PagedRequest request = new PagedRequest(0,
                30,
                new Response.Listener<FriendRequestsResponse>() {
                    @Override
                    public void onResponse(final FriendRequestsResponse response) {
                        ApiResult<FriendRequestsResponse> result = new ApiResult<>(response);
                        if (result.isSuccess()) {
                            appendCachedRequests(response.requests, response.cacheKey);
                        }
                    }
                },
                null);
        request.setUser(currentUser);
        addRequest(request);
    }

    private void showError(String message) {
        loading = false;
        // With nothing listed the failure fills the screen; otherwise it shows in the footer so
        // the listed rows stay visible.
        if (adapter.getCount() == 0) {
            mLoadingView.setFailed(message);
        } else {
            footerView.setFailed(message);
        }
    }

    // Sends the accept request and marks the item as already added.
    void acceptRequest(FriendRequest request) {
        if (!LoginChecker.isLoggedIn()) {
            requireLogin();
            return;
        }

        BackgroundTask backgroundTask = new BackgroundTask(
                new UserGalleryAdapter(getApplicationContext(), currentUser, request.user.userId),
                BackgroundTask.KEY_PREFIX + request.user.userId);
        backgroundTask.execute();
        // The request is marked locally without waiting for the task; bindRequest shows the added
        // label for this status.
        request.status = "friend";
        adapter.notifyDataSetChanged();
    }

    // Sends the delete request, removes the item and loads more when few are left.
    void deleteRequest(FriendRequest request) {
        if (!LoginChecker.isLoggedIn()) {
            requireLogin();
            return;
        }

        BackgroundTask deleteTask = new BackgroundTask(new DeleteFriendTask(currentUser, request.user.userId),
                BackgroundTask.KEY_PREFIX + request.user.userId);
        deleteTask.execute();

        // The row is removed locally at once, before the delete task reports back.
        adapter.remove(request);
        adapter.notifyDataSetChanged();

        if (!hasMore && adapter.getCount() == 0) {
            mLoadingView.setEmpty("还没新的朋友哦");
        } else if (hasMore && adapter.getCount() < 10) {
            loadPage(adapter.getCount());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This also runs on the early finish in onCreate.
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
        BroadcastHub.getInstance().unregister(new BroadcastReceiver[]{refreshReceiver});
    }
}
