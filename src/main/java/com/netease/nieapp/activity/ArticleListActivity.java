/*
 * Shows a paged list of articles for the query passed in the launching intent, fetching 30 at a
 * time. onCreate wires the views and requests the first page; the scroll listener and the footer
 * retry then request further pages, using the adapter's current count as the offset. The loading
 * and hasMore flags are shared by the scroll listener and the response callbacks, so that requests
 * do not overlap and paging stops after an empty page. A first page (offset 0) drives the
 * full-screen loading view and creates the adapter; later pages are appended to it and report
 * through its footer.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.NewsRecyclerViewAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.news.ArticleListResponse;
import com.netease.nieapp.network.NewsListRequest;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DrawableDividerDecoration;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;

/**
 * 文章列表
 */
public class ArticleListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Stays null until a first page with at least one article arrives, which is why canLoadMore
     * and the footer retry check it.
     */
    private NewsRecyclerViewAdapter adapter;

    /**
     * Read once from the intent and passed unchanged to every request.
     */
    private String query;

    /**
     * Set at the start of loadArticles and cleared in both callbacks, which keeps scrolling from
     * firing a second request while one is pending.
     */
    private boolean loading = false; // 是否正在发起网络请求
    /**
     * Cleared when any page comes back empty and never set to true again here, so paging stops for
     * the life of the activity.
     */
    private boolean hasMore = true;  // 是否可以继续加载

    /**
     * The title and query extras put here are the ones onCreate reads back; requestCode goes to
     * the base class helper.
     */
    public static void start(Context context, String title, String query, Integer requestCode) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("query", query);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);

        // The default title set here is replaced on the next lines by the title extra from start.
        setupToolbar(mToolbar, getString(R.string.article_list));

        String title = getIntent().getStringExtra("title");
        mToolbar.setTitle(title);
        query = getIntent().getStringExtra("query");

        // A retry from the full-screen view always restarts from offset 0, which rebuilds the
        // adapter.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                int offset = 0;
                int count = 30;
                loadArticles(offset, count);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        mRecyclerView.addItemDecoration(new DrawableDividerDecoration(ContextCompat.getDrawable(getHostActivity(), R.drawable.divider_news_list)));

        mRecyclerView.addOnScrollListener(
                new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {

                    @Override
                    protected boolean canLoadMore() {
                        // A load goes ahead only when the adapter and its footer exist, no request
                        // is pending, more pages may exist and the footer is not in state 2.
                        return adapter != null && !loading && hasMore && adapter.getFooterView() != null &&
                                adapter.getFooterView().getState() != 2;
                    }

                    @Override
                    protected void onLoadMore() {
                        // With 30 articles already loaded, this requests offset 30, count 30.
                        int offset = adapter.getTotalCount();
                        int count = 30;
                        loadArticles(offset, count);
                    }
                })
        );

        loadArticles(0, 30);
    }

    private void loadArticles(final int offset, int count) {
        loading = true;

        // The adapter is dereferenced only for a nonzero offset, and callers pass one only when
        // the adapter exists.
        if (offset == 0) {
            mLoadingView.setState(1);
        } else {
            if(adapter.getFooterView() != null) {
                adapter.getFooterView().setState(1);
            }
        }

        NewsListRequest newsListRequest = new NewsListRequest(query, offset, count,
                new Response.Listener<ArticleListResponse>() {
                    @Override
                    public void onResponse(ArticleListResponse response) {

                        loading = false;

                        // A response that ParamChecker rejects counts as a failure: state 2 for
                        // the first page, an invalid-data message in the footer for later pages.
                        if (!ParamChecker.isInvalid(response)) {
                            if (offset == 0) {

                                if (response.parsedArticles.size() > 0) {

                                    // A new adapter replaces any earlier one, so a successful
                                    // reload from offset 0 drops previously appended pages.
                                    adapter = new NewsRecyclerViewAdapter(getHostActivity(), response.parsedArticles, true);
                                    adapter.setShowFooter(true);
                                    adapter.setRetryListener(new ThrottledClickListener() {
                                        @Override
                                        protected void onThrottledClick(View v) {
                                            // The footer retry resumes at the adapter's current
                                            // count, or at 0 if there is no adapter.
                                            int offset = adapter == null ? 0 : adapter.getTotalCount();
                                            int count = 30;
                                            loadArticles(offset, count);
                                        }
                                    });

                                    mRecyclerView.setAdapter(adapter);

                                    // 显示正常列表
                                    mLoadingView.setState(0);

                                } else {
                                    // An empty first page creates no adapter, so canLoadMore stays
                                    // false from here on.
                                    hasMore = false;

                                    // 显示空视图
                                    mLoadingView.setState(3);
                                }
                            } else {
                                if (response.parsedArticles.size() > 0) {

                                    // Appends the page and resets the footer to state 0, so the
                                    // next scroll can request the following page.
                                    adapter.addAllNews(response.parsedArticles);
                                    adapter.getFooterView().setState(0);

                                } else {
                                    // An empty later page ends paging, and the footer shows state
                                    // 3.
                                    hasMore = false;

                                    adapter.getFooterView().setState(3);
                                }
                            }

                        } else {

                            if (offset == 0) {
                                // 显示加载失败视图
                                mLoadingView.setState(2);
                            } else {
                                adapter.getFooterView().setFailed(getResources().getString(R.string.loading__invalid_data));
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading = false;

                        if (offset == 0) {
                            // 显示加载失败视图
                            mLoadingView.setState(2);
                            mLoadingView.setFailed(getErrorMessage(error));
                        } else {
                            adapter.getFooterView().setFailed(getErrorMessage(error));
                        }
                    }
                });

        // Only queues the request; the callbacks run later, and until then loading stays true.
        execute(newsListRequest);
    }
}
