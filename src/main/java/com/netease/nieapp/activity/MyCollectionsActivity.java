/*
 * Shows the logged-in user's collected news as a paged list and lets them remove entries.
 * onSelectionChanged loads the first page into a fresh CollectionAdapter, and loadMore appends
 * later pages; both page through mCursor. The scroll listener and the retry buttons drive these
 * two calls. Long-pressing a row asks for confirmation and calls deleteItem, which broadcasts a
 * successful removal as a bookmark change. The receivers registered in onCreate then remove rows
 * by key, or flag a full reload that onResume performs.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.NewsRecyclerViewAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.FavoriteResult;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.NewsResponse;
import com.netease.nieapp.network.ConditionalPairRequest;
import com.netease.nieapp.network.MyCollectionRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingDialog;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.DrawableDividerDecoration;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class MyCollectionsActivity extends BaseActivity {
    /**
     * The five bound fields are package-private because the view binder in the same package
     * assigns them directly.
     */
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.discover_btn)
    View mDiscoverBtn;

    /**
     * Stays null until the first non-empty page arrives, and is replaced on every full reload. Row
     * removal and appends always go to the current instance.
     */
    private CollectionAdapter mAdapter = null;
    /**
     * Set when loadMore sends a request and cleared when a page is appended or the request fails.
     * canLoadMore checks it, so loads never overlap.
     */
    private boolean mLoadingMore = false;
    /**
     * Sent with every request and replaced by each response's paging.until. onResume resets it to
     * 0 before a full reload.
     */
    private double mCursor = 0;
    /**
     * Set when a bookmark is added elsewhere, because additions are not inserted into the loaded
     * pages. onResume consumes it to reload from the first page.
     */
    private boolean mNeedRefresh = false;

    private GlobalBroadcastManager.BookmarkReceiver mFavoriteListener = new GlobalBroadcastManager.BookmarkReceiver() {
        @Override
        public void onBookmarkChanged(String target, Boolean isFavorite) {
            // A removed bookmark drops its row in place. An added one only marks the list stale.
            if (isFavorite) {
                mNeedRefresh = true;
            } else {
                showMessage(target);
            }
        }
    };
    /**
     * Deleted lineups and threads are removed from the list by their id, the same way as an
     * unbookmarked target.
     */
    private GlobalBroadcastManager.G10LineupDeleteReceiver mRemovedListener = new GlobalBroadcastManager.G10LineupDeleteReceiver() {
        @Override
        public void onG10LineupDeleted(String g10Id) {
            showMessage(g10Id);
        }
    };
    private GlobalBroadcastManager.LineupDeleteReceiver mListRefreshListener = new GlobalBroadcastManager.LineupDeleteReceiver() {
        @Override
        public void onLineupDeleted(String lineupId) {
            showMessage(lineupId);
        }
    };
    private GlobalBroadcastManager.ThreadDeleteReceiver mErrorListener = new GlobalBroadcastManager.ThreadDeleteReceiver() {
        @Override
        public void onThreadDeleted(String tid) {
            showMessage(tid);
        }
    };

    /**
     * Removes the adapter row matching the key. Before any adapter exists, it does nothing.
     */
    private void showMessage(String key) {
        if (mAdapter != null) {
            mAdapter.removeNews(key);
        }
    }

    private class CollectionAdapter extends NewsRecyclerViewAdapter {

        public CollectionAdapter(Context context, ArrayList<BaseNews> newsArray, boolean showFooter) {
            super(context, newsArray, showFooter);
        }

        @Override
        public void bindHolderByType(BaseHolder baseHolder, final int position, int viewType) {
            super.bindHolderByType(baseHolder, position, viewType);
            // Holders are recycled, so view type 16 explicitly clears any long-click listener an
            // earlier row set. Every other type gets the remove-from-collection prompt.
            if (viewType == 16) {
                baseHolder.itemView.setOnLongClickListener(null);
            } else {
                baseHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new ConfirmDialog(MyCollectionsActivity.this).setMessage((CharSequence) "是否要取消收藏？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position is the index captured when this holder was
                                        // bound. deleteItem reads the item at that index only
                                        // after login is confirmed.
                                        deleteItem(position);
                                    }
                                }).setNegativeButton("否", (DialogInterface.OnClickListener) null).show();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Hides the empty view and shows loading state 1 before any request. With no logged-in user it
     * returns and leaves the loading view in that state. Called from onCreate, the loading view's
     * retry button, onResume and itself.
     */
    private void onSelectionChanged() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setState(1);
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null)
            return;

        // Example: with mCursor 0, a response with paging.until 1500 and 30 items builds the
        // adapter and sets the footer to state 0, so scrolling later asks loadMore for the page
        // after 1500. A response with until 0 and no items shows the empty view instead.
        MyCollectionRequest request = new MyCollectionRequest(30, mCursor, new Response.Listener<NewsResponse>() {
            @Override
            public void onResponse(NewsResponse newsResponse) {
                ServerResponse<?> response = new ServerResponse<>(newsResponse);
                if (!response.isSuccess()) {
                    mLoadingView.setFailed(response.getErrorMessage());
                    return;
                }
                mCursor = newsResponse.paging.until;
                if (newsResponse.parsedItems.size() == 0) {
                    // An empty page that still has a successor is skipped by requesting again with
                    // the new cursor. The empty view therefore appears only when no page follows.
                    if (mCursor != 0) {
                        onSelectionChanged();
                    } else {
                        mLoadingView.setState(0);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ArrayList<BaseNews> newsArray = new ArrayList<>();
                    for (BaseNews news : newsResponse.parsedItems) {
                        // Items styled res_video or wall_image are dropped. A page can then show
                        // fewer than 30 rows, or none, without the empty view appearing.
                        if (!news.style.equals("res_video") && !news.style.equals("wall_image"))
                            newsArray.add(news);
                    }
                    mAdapter = new CollectionAdapter(getHostActivity(), newsArray, false);
                    // The footer gives the load-more and failure states below a view to render
                    // into. Its retry button calls loadMore.
                    mAdapter.setShowFooter(true);
                    mAdapter.setRetryListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            loadMore();
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    mLoadingView.setState(0);
                    // Footer state 3 when no page follows, otherwise state 0. canLoadMore refuses
                    // while the footer is in state 2 (failed).
                    if (mCursor == 0) {
                        if (mAdapter.getFooterView() != null) {
                            mAdapter.getFooterView().setState(3);
                        }
                    } else {
                        if (mAdapter.getFooterView() != null) {
                            mAdapter.getFooterView().setState(0);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        });
        request.setLoginUser(loginUser);
        execute(request);
    }

    /**
     * Starts the activity only after ensureLogin reports a user, passing the title that onCreate
     * puts in the toolbar. If login ends in logout, callback.onCancel runs and nothing is started.
     */
    public static void start(final Context context, final String title, final Integer requestCode, final BaseActivity.Callback callback) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, MyCollectionsActivity.class);
                intent.putExtra("title", title);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    private void deleteItem(final int position) {
        LoginManager.getInstance().ensureLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                final BaseNews item = mAdapter.getNews(position);
                final LoadingDialog loadingDialog = new LoadingDialog(MyCollectionsActivity.this).setMessage("处理中...");
                ConditionalPairRequest request = new ConditionalPairRequest(false, item.type, item.target,
                        new Response.Listener<com.netease.nieapp.model.FavoriteResult>() {
                            @Override
                            public void onResponse(com.netease.nieapp.model.FavoriteResult response) {
                                FavoriteResult result;
                                // Removal succeeds only with status ok, a non-null validated
                                // result and a favoriteId equal to the item's target. Any other
                                // reply shows the failure toast.
                                if (response.status.equals("ok") && (result = (FavoriteResult) response.validate()) != null
                                        && result.favoriteId.equals(item.target)) {
                                    // The row is not removed here. mFavoriteListener handles this
                                    // false bookmark event and removes the row keyed by the
                                    // target.
                                    GlobalBroadcastManager.getInstance().sendBookmark(item.target, false);
                                } else {
                                    Toast.makeText(MyCollectionsActivity.this, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                                loadingDialog.dismiss();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError(error);
                        loadingDialog.dismiss();
                    }
                });
                request.setLoginUser(loginUser);
                execute(request);
                // Both listeners dismiss the dialog, so it closes on success, on rejection and on
                // error.
                loadingDialog.show();
            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Appends the page after mCursor to the current adapter, showing progress (state 1) and
     * failure in its footer. Returns early with no logged-in user or no footer.
     */
    private void loadMore() {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null || mAdapter.getFooterView() == null)
            return;

        mLoadingMore = true;
        mAdapter.getFooterView().setState(1);
        MyCollectionRequest request = new MyCollectionRequest(30, mCursor, new Response.Listener<NewsResponse>() {
            @Override
            public void onResponse(NewsResponse newsResponse) {
                ServerResponse<?> response = new ServerResponse<>(newsResponse);
                if (!response.isSuccess()) {
                    // A rejected page leaves mCursor unchanged, so the footer's retry requests the
                    // same page again. Meanwhile the failed footer keeps canLoadMore false.
                    mAdapter.getFooterView().setFailed(getResources().getString(R.string.loading__invalid_data));
                    mLoadingMore = false;
                    return;
                }
                mCursor = newsResponse.paging.until;
                // When the page is empty but has a successor, this recurses without clearing
                // mLoadingMore. That way scrolling cannot start a parallel request while pages are
                // skipped.
                if (newsResponse.parsedItems.size() == 0 && mCursor != 0) {
                    // try load more
                    loadMore();
                } else {
                    // A cursor of 0 marks the last page, so the footer goes to state 3.
                    // canLoadMore then also refuses through its cursor check.
                    if (mCursor == 0)
                        mAdapter.getFooterView().setState(3);

                    ArrayList<BaseNews> newsArray = new ArrayList<>();
                    for (BaseNews news : newsResponse.parsedItems) {
                        if (!news.style.equals("res_video") && !news.style.equals("wall_image"))
                            newsArray.add(news);
                    }
                    mAdapter.addAllNews(newsArray);
                    mLoadingMore = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logException(error);
                AppLogger.logInfo(getErrorMessage(error));
                mAdapter.getFooterView().setFailed(getErrorMessage(error));
                mLoadingMore = false;
            }
        });
        request.setLoginUser(loginUser);
        execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);
        ButterKnife.bind(this);
        setupToolbar(mToolbar, getIntent().getStringExtra("title"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        mRecyclerView.addItemDecoration(new DrawableDividerDecoration(ContextCompat.getDrawable(getHostActivity(), R.drawable.divider_news_list)));
        // The 30 matches the page size passed to every MyCollectionRequest here.
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadMore();
            }

            @Override
            protected boolean canLoadMore() {
                // Loads more only when idle, when a next page exists, and when the footer exists
                // and is not in failed state 2. A failed footer waits for its retry button
                // instead.
                return !mLoadingMore && mCursor != 0
                        && mAdapter.getFooterView() != null
                        && mAdapter.getFooterView().getState() != 2
                        && mAdapter != null;
            }
        }));
        mDiscoverBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Intent intent = new Intent(getHostActivity(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task,
                // closing this screen above it, and delivers the tab_name extra to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("tab_name", "discovery");
                startActivity(intent);
            }
        });

        // The four receivers registered here are unregistered together in onDestroy.
        GlobalBroadcastManager.getInstance().registerBookmarkReceiver(mFavoriteListener);
        GlobalBroadcastManager.getInstance().registerG10LineupDeleteReceiver(mRemovedListener);
        GlobalBroadcastManager.getInstance().registerLineupDeleteReceiver(mListRefreshListener);
        GlobalBroadcastManager.getInstance().registerThreadDeleteReceiver(mErrorListener);

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });
        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(mFavoriteListener, mRemovedListener, mListRefreshListener, mErrorListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            // Refreshes the request class's login headers and resets the cursor before
            // onSelectionChanged rebuilds the list from the first page.
            MyCollectionRequest.addLoginHeaders();
            mCursor = 0;
            onSelectionChanged();
        }
    }
}
