/*
 * Lists the logged-in user's push messages in pages of 30, with pull-to-refresh, load-more on
 * scroll and retry. Every load goes through loadNews with an offset: offset 0 builds a new
 * adapter, any other offset hands the page to the existing adapter and drives the footer, while
 * the loading and hasMore flags gate further load-more calls. A valid reply also records the feed
 * version as both server and local version in RedDotUtil and broadcasts it. launch ensures login
 * before starting the screen, and onCreate sets everything up only when a current user exists.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.NewsListAdapter;
import com.netease.nieapp.adapter.NewsRecyclerViewAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.NewsFeed;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NewsFeedRequest;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class PushInfoActivity extends BaseActivity {
    @Bind(R.id.toolbar) protected ToolbarView mToolbar;
    @Bind(R.id.list) protected NiePullToRefreshListView mList;
    @Bind(R.id.loading_view) protected LoadingView mLoadingView;

    private NewsListAdapter adapter;

    private boolean loading = false;
    private boolean hasMore = true;
    private LoadingFooterView footerView;
    private LoginUser currentUser;
    /**
     * Sets loading before the request so canLoadMore refuses overlapping page loads until a reply
     * or error clears it.
     */
    private void loadNews(final int offset, int size) {
        loading = true;
        // Only the first load (offset 0, no adapter yet) changes the full-screen view; a later
        // page (nonzero offset with an adapter) changes the footer instead, and a refresh with an
        // adapter changes neither.
        if (offset == 0 && adapter == null) {
            mLoadingView.setState(1);
        } else {
            if (offset != 0 && adapter != null) {
                footerView.setState(1);
            }
        }
        NewsFeedRequest request = new NewsFeedRequest(offset, size,
                new Response.Listener<NewsFeed>() {
                    @Override
                    public void onResponse(NewsFeed newsFeed) {
                        loading = false;
                        // An invalid feed is reported through showError just like a network error.
                        if (!ParamChecker.isInvalid(newsFeed)) {
                            mList.onRefreshComplete();
                            // The user id is the key under which the feed version is stored.
                            cacheAndNotify(currentUser.userId, newsFeed.version);
                            // An empty first page switches the full-screen view, while an empty
                            // later page clears hasMore so canLoadMore stops further paging.
                            if (newsFeed.parsedItems.size() == 0) {
                                if (offset == 0) {
                                    mLoadingView.setState(3);
                                } else {
                                    hasMore = false;
                                    footerView.setState(3);
                                }
                            } else {
                                mLoadingView.setState(0);
                                // Offset 0 replaces the adapter and resets hasMore, so a refresh
                                // after reaching the end makes paging possible again; other
                                // offsets pass the page to the existing adapter through setNews.
                                if (offset == 0) {
                                    hasMore = true;
                                    adapter = new NewsListAdapter(
                                            new NewsRecyclerViewAdapter(getHostActivity(), newsFeed.parsedItems, true)
                                    );
                                    mList.setAdapter(adapter);
                                } else {
                                    footerView.setState(0);
                                    adapter.setNews(newsFeed.parsedItems);
                                }
                            }
                        } else {
                            showError(getResources().getString(R.string.loading__invalid_data), offset);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showError(getErrorMessage(error), offset);
            }
        });
        request.setLoginUser(currentUser);
        execute(request);
    }

    /**
     * The screen is started only after ensureLogin reports success; on logout callback.onCancel is
     * called instead, so callback has to be non-null for that path.
     */
    public static void launch(final Context context, final String title, final Integer requestCode, final BaseActivity.Callback callback){
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser u) {
                Intent i = new Intent(context,PushInfoActivity.class);
                i.putExtra("title",title);
                PushInfoActivity.startActivityWithRequestCode(context, i, requestCode);
            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    /**
     * A failed first load or refresh shows the message full screen when nothing is listed, or as a
     * toast over existing items, and always ends the pull-to-refresh; a failed later page shows it
     * on the footer, whose retry resumes from the adapter's news count.
     */
    private void showError(String message, int offset) {
        loading = false;
        if (offset == 0) {
            if (adapter == null || adapter.getCount() == 0) {
                mLoadingView.setFailed(message);
            } else {
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
            }
            mList.onRefreshComplete();
        } else {
            footerView.setFailed(message);
        }
    }

    /**
     * Does nothing when the reply carries no version; otherwise it sets the same version as server
     * and local for this user, so the two match, and broadcasts the change.
     */
    private void cacheAndNotify(String newsFeedId, String version) {
        if (version != null) {
            RedDotUtil.PushMessageVersion.getInstance()
                    .setServerVersion(newsFeedId, version);
            RedDotUtil.PushMessageVersion.getInstance()
                    .setLocalVersion(newsFeedId, version);
            GlobalBroadcastManager.getInstance().sendPushInfoVersion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_info);
        ButterKnife.bind(this);
        this.setupToolbar(mToolbar,getIntent().getStringExtra("title"));
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user nothing is wired and no request is sent, so the screen stays
        // empty.
        if (currentUser != null) {
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadNews(0, 30);
                }
            });
            footerView = new LoadingFooterView(getHostActivity());
            footerView.setOnRetryListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // Retry resumes at the current item count, or at 0 before anything has loaded;
                    // for example, after 60 items it requests offset 60 and size 30.
                    int offset = adapter == null ? 0 : adapter.getNewsCount();
                    loadNews(offset, 30);
                }
            });
            // The footer is added as not selectable, so tapping it does not count as selecting a
            // list item.
            mList.addFooterView(footerView, null, false);
            mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadNews(0, 30);
                }
            });

            LoadMoreScrollListener onScrollListener;
            onScrollListener = new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {

                @Override
                protected boolean canLoadMore() {
                    // Refuses while a request is in flight, after an empty page, while the footer
                    // reports state 2, and before the first page has built an adapter, which
                    // onLoadMore relies on.
                    return !loading && hasMore && footerView.getState() != 2
                            && adapter != null;
                }

                @Override
                protected void onLoadMore() {
                    // The next page starts after the items already held; for example, after one
                    // full page of 30 it requests offset 30.
                    loadNews(adapter.getNewsCount(), 30);
                }
            });

            mList.setOnScrollListener(onScrollListener);
            loadNews(0, 30);
        }
    }
}
