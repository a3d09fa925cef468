/*
 * Shows a paged list of articles for one game and key. The first page comes either from the
 * arguments or from a request made the first time the tab is selected. onViewCreated builds the
 * recycler straight away only when initial news exists. Otherwise onSelectedChanged calls
 * loadFirstPage, whose success stores the articles and then calls setupRecycler. After that, the
 * scroll listener and the footer's retry button call loadMore to fetch the next 30 items, starting
 * at the adapter's current count. Both paths share mLoading and mNoMore, which stop requests from
 * overlapping and stop paging after an empty page.
 */
package com.netease.nieapp.fragment.checkin;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.adapter.NewsRecyclerViewAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.databinding.FragmentRegionTabBinding;
import com.netease.nieapp.model.game.ArticleList;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.network.ArticleListRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.widget.DrawableDividerDecoration;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class NewsListFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    private NewsRecyclerViewAdapter mAdapter;
    private String mGameId;
    private String mKey;
    /**
     * First page of articles handed to the adapter by setupRecycler. It stays null until it is
     * supplied by the arguments or by loadFirstPage.
     */
    private ArrayList<BaseNews> mInitNews;

    private FragmentRegionTabBinding mViewBinding;

    /**
     * True while a page request is in flight. canLoadMore and onSelectedChanged read it so they do
     * not start a second request.
     */
    private boolean mLoading = false;
    /**
     * Set once a page comes back empty and never cleared, so paging stops for the rest of the
     * fragment's life.
     */
    private boolean mNoMore = false;

    /**
     * Requests the page that follows what the adapter already holds. It returns early when there
     * is no footer, because the footer is where the loading, failed and no-more states are shown.
     */
    private void loadMore() {
        if (mAdapter.getFooterView() == null)
            return;

        mLoading = true;
        // footer state 1: loading
        mAdapter.getFooterView().setState(1);

        ModelCallback<ArticleList> rsp = new ModelCallback<ArticleList>() {
            @Override
            public void onSuccess(ArticleList result) {
                mLoading = false;
                mAdapter.addAllNews(result.articles);
                // Only an empty page marks the end. A short page, such as 12 items, leaves mNoMore
                // false, so one more request runs and gets 0 items before paging stops.
                if (result.articles.size() == 0) {
                    mNoMore = true;
                    // footer state 3: no more items
                    mAdapter.getFooterView().setState(3);
                }
            }

            @Override
            public void onFailure(String msg) {
                mLoading = false;
                mAdapter.getFooterView().setFailed(msg);
            }
        };

        // The offset is the adapter's total count. For example, with 60 items held, this asks for
        // 30 items starting at 60.
        ArticleListRequest request = new ArticleListRequest(mGameId, mKey,
                mAdapter.getTotalCount(), 30, rsp, rsp);
        sendRequest(request);

    }

    /**
     * Must run with a non-null mInitNews, and only once per view. It is called from onViewCreated
     * when the arguments carried news, or from the success path of loadFirstPage.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mViewBinding.recyclerView.setLayoutManager(layoutManager);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_news_list);
        mViewBinding.recyclerView.addItemDecoration(new DrawableDividerDecoration(divider));
        mAdapter = new NewsRecyclerViewAdapter(getContext(), mInitNews, true);
        mAdapter.setShowFooter(true);
        mAdapter.setRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadMore();
            }
        });
        mViewBinding.recyclerView.setAdapter(mAdapter);
        // canLoadMore gates onLoadMore. Nothing is fetched while a request runs, after the end is
        // reached, before the adapter or footer exists, or while the footer is in failed state 2.
        // In that last case reloading is left to the footer's retry button.
        mViewBinding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadMore();
            }

            @Override
            protected boolean canLoadMore() {
                // footer state 2: failed
                return !mLoading && !mNoMore && mAdapter != null && mAdapter.getFooterView() != null
                        && mAdapter.getFooterView().getState() != 2;
            }
        }));

        // An empty first page shows the empty message instead of the list. Paging can still be
        // triggered later through the footer.
        if (mInitNews.size() == 0) {
            mViewBinding.loading.setEmpty("暂时没有数据");
        } else {
            mViewBinding.loading.setState(0);
        }
    }

    /**
     * Fetches 30 items from offset 0. On failure the loading view shows the message, and its retry
     * listener, set in onCreateView, calls this method again.
     */
    private void loadFirstPage() {
        mViewBinding.loading.setState(1);
        mLoading = true;
        ModelCallback<ArticleList> onResponse = new ModelCallback<ArticleList>() {
            @Override
            public void onSuccess(ArticleList result) {
                mLoading = false;
                mInitNews = result.articles;
                setupRecycler();
            }

            @Override
            public void onFailure(String msg) {
                mLoading = false;
                mViewBinding.loading.setFailed(msg);
            }
        };
        sendRequest(new ArticleListRequest(mGameId, mKey, 0, 30, onResponse, onResponse));
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // Reselecting the tab after a successful load, or while a request is pending, does
        // nothing, because mAdapter is then set or mLoading is true.
        if (selected && mAdapter == null && !mLoading) {
            loadFirstPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = getArguments().getString("key");
        mGameId = getArguments().getString("game_id");
        // When init_news is absent this leaves mInitNews null, and loading waits for the tab to be
        // selected.
        mInitNews = getArguments().getParcelableArrayList("init_news");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_region_tab, container, false);
        mViewBinding.loading.setState(1);
        mViewBinding.loading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadFirstPage();
            }
        });
        mViewBinding.loading.setLightBgColorResId(R.color.white);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mInitNews != null) {
            setupRecycler();
        }
    }
}
