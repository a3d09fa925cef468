/*
 * Shows a discovery feed as a list with a banner header and a paging footer, filled first from a
 * cached page and then refreshed from the network. The first load runs once per view, either when
 * the tab is selected or 1800 ms after the view is created, and later selections and onVisible
 * send more refreshes. Each refresh compares the raw body with the cached copy. An identical body
 * changes nothing unless the retry forces it. A body that differs only in view counts rewrites the
 * cache and refreshes the headers. Any other difference rewrites the cache and replaces the page.
 * Scrolling loads further pages into the same adapter, and broadcast receivers registered per view
 * patch like counts, comment counts and header view counts in place.
 */
package com.netease.nieapp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.DiscoveryAdapter;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.discovery.DiscoveryPage;
import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.DiscoveryPagedRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.GameAgentStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.discovery.DiscoveryHeaderView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class DiscoveryFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Built in each onCreateView and added as a non-selectable footer before any adapter is set;
     * its state also gates automatic loading in canLoadMore.
     */
    private LoadingFooterView footerView;

    /**
     * The page currently shown, replaced from the cache in initDiscoveryLoading or by a changed
     * network response; updateHeaderAnimation reads its banner count.
     */
    private DiscoveryPage discoveryData;
    /**
     * Survives view recreation because onDestroyView does not clear it, so showDiscovery sets it
     * on the new list after building that list's header.
     */
    private DiscoveryAdapter listAdapter = null;
    /**
     * Null until showDiscovery first runs for the current view; onPause and updateHeaderAnimation
     * skip their work while it is null.
     */
    private DiscoveryHeaderView headerView;

    /**
     * True while a next-page request is in flight; every response path of loadNextPage clears it,
     * and canLoadMore refuses while it is set.
     */
    private boolean loadingMore = false;
    /**
     * Cleared when a next page comes back empty; nothing shown sets it back, so automatic loading
     * stops for the rest of this instance's life.
     */
    private boolean hasMoreData = true;
    /**
     * Set once for each view, so the cache read, the scroll listener and the retry listener are
     * installed only one time per view.
     */
    private boolean initialLoadStarted = false;
    /**
     * Last selection state applied by onSelectedChanged once the views exist; drives banner
     * scrolling and the adapter's visibility calls.
     */
    private boolean visibleToUser = false;
    /**
     * A selection that arrived before the views were bound; onViewCreated replays it, and a
     * replayed true also skips the delayed first load.
     */
    private Boolean pendingUserVisible;

    /**
     * Created anew in each onCreateView, so the unregister call in onDestroyView removes the
     * instance that view registered.
     */
    private GlobalBroadcastManager.LikeReceiver albumLikeListener;
    private GlobalBroadcastManager.CommentReceiver commentListener = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String id, int commentCount) {
            if (listAdapter != null) {
                for (BaseNews news : listAdapter.getNewsList()) {
                    if (news.target.equals(id)) {
                        if (news instanceof AlbumNews) {
                            AlbumNews albumNews = (AlbumNews) news;
                            albumNews.commentCount = commentCount;
                        }
                        break;
                    }
                }
            }
        }
    };

    private GlobalBroadcastManager.ActViewCountReceiver commentCountListener = new GlobalBroadcastManager.ActViewCountReceiver() {
        // Hands the id and count to the adapter's header values; the update is dropped while no
        // adapter exists.
        @Override
        public void onActViewCount(String actid, int viewCount) {
            if (null != listAdapter) {
                listAdapter.setHeaderValue(actid,viewCount);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, view);
        footerView = new LoadingFooterView(getActivity());
        // Added before any adapter is set, as the header is in showDiscovery.
        mList.addFooterView(footerView, null, false);
        mLoadingView.setState(0);
        // Retrying from the footer runs loadNextPage with the same first argument, since a failed
        // page is never passed to the adapter.
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadNextPage();
            }
        });
        albumLikeListener = new GlobalBroadcastManager.LikeReceiver() {
            @Override
            public void onLikeChanged(String albumId, Boolean isLiked) {
                if (listAdapter == null) {
                    return;
                }
                for (BaseNews news : listAdapter.getNewsList()) {
                    if (news.target.equals(albumId)) {
                        if (news instanceof AlbumNews) {
                            if (isLiked) {
                                ((AlbumNews)news).likeCount++;
                            } else {
                                ((AlbumNews)news).likeCount--;
                            }
                        }
                        break;
                    }
                }
            }
        };
        // All three receivers are registered per view and unregistered together in onDestroyView.
        GlobalBroadcastManager.getInstance().registerLikeReceiver(albumLikeListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentListener);
        GlobalBroadcastManager.getInstance().registerActViewCountReceiver(commentCountListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBroadcastManager.getInstance().unregisterReceivers(albumLikeListener, commentListener, commentCountListener);
        // The next view gets its own header, adapter binding and listeners.
        headerView = null;
        initialLoadStarted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerView != null)
            headerView.stopAutoScroll();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        updateHeaderAnimation();
        requestDiscovery(false, true);
        if (visibleToUser && listAdapter != null) {
            listAdapter.onVisibilityChanged(true);
            listAdapter.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An early selection is applied now that mLoadingView is bound.
        if (pendingUserVisible != null) {
            onSelectedChanged(pendingUserVisible);
        }

        // When the replayed selection was true, onSelectedChanged has already run
        // initDiscoveryLoading. Otherwise the first load starts after 1800 ms, and if the tab is
        // selected sooner, the delayed call finds initialLoadStarted set and returns false.
        if (pendingUserVisible == null || pendingUserVisible == false) {
            // 这个页面从这里开始加载，延迟一点再加载。
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initDiscoveryLoading();
                }
            }, 1800);
        }
    }

    @Override
    public void onSelectedChanged(boolean userVisible) {
        // While mLoadingView is null the views are not bound yet, so the selection is only stored.
        if (isUnavailable()) return;

        if (mLoadingView == null) {
            // not init view completed yet
            pendingUserVisible = userVisible;
        } else {
            if (userVisible) {
                AnalyticsTracker.trackGamePageView("TAB_DISCOVERY", UserStore.getInstance().getCurrentGameCode());
                // The first selection for a view starts the cache-then-network load; later
                // selections send a refresh with showLoading true instead.
                if (!initDiscoveryLoading()) {
                    requestDiscovery(false, true);
                }
                // After 500 ms the adapter gets visibleToUser as it is at that moment, not the
                // argument, so a deselection in between is honored.
                mList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter != null) {
                            listAdapter.onVisibilityChanged(visibleToUser);
                            listAdapter.release();
                        }
                    }
                }, 500);
            }
            // Recorded for both values; a deselection only stores the state and stops the banners.
            visibleToUser = userVisible;
            updateHeaderAnimation();
        }
    }

    /**
     * The banners scroll only while the tab is visible, the fragment is resumed and there is more
     * than one banner. Every other case stops them.
     */
    private void updateHeaderAnimation() {
        if (headerView == null) return;
        if (visibleToUser && isResumed()) {
            if (discoveryData != null && discoveryData.banners.length > 1) {
                headerView.resumeAutoScroll();
                return;
            }
        }
        headerView.stopAutoScroll();
    }

    private void requestDiscovery(final boolean forceRewriteCache, final boolean showLoading) {
        // These holders carry results from parseDiscovery, which runs before the listener for the
        // same response, into onResponse.
        final Holder<Boolean> hasDataChanged = new Holder<>(false);
        final Holder<String> responseData = new Holder<>();
        final Holder<Boolean> viewCountIgnoredIsSame = new Holder<>(false);
        // Uses the same arguments that form the cache key's URL, so the body can be compared with
        // the cached copy.
        sendRequest(new DiscoveryPagedRequest(0, 50, new Response.Listener<DiscoveryPage>() {
            @Override
            public void onResponse(DiscoveryPage response) {
                if (isUnavailable()) return;
                if (ParamChecker.isInvalid(response)) {
                    AppLogger.logDebug("response parse failed.");
                    String errorMessage = getResources().getString(R.string.loading__invalid_data);
                    AppLogger.logInfo(errorMessage);
                    // A failure is shown only when the loading view is not in state 0, the state
                    // showDiscovery sets, so content already on screen stays.
                    if (mLoadingView.getState() != 0) {
                        mLoadingView.setFailed(errorMessage);
                    }
                } else {
                    // Only a changed body, or any body when the retry forces it, is cached and
                    // shown. For example, a body equal to the cache with forceRewriteCache false
                    // leaves both the screen and the cache as they are.
                    if ((hasDataChanged.value || forceRewriteCache)
                            && responseData.value != null) {
                        String gameCode = UserStore.getInstance().getCurrentGameCode();
                        LoginUser curUser = LoginManager.getInstance().getCurrentUser();
                        // Keyed by user id (null when logged out), game code, role id and page
                        // URL, the same key that parseDiscovery and initDiscoveryLoading read.
                        CacheStore.getDefaultInstance().put(
                                curUser == null ? null : curUser.userId,
                                gameCode,
                                GameAgentStore.getInstance().getRoleId(gameCode),
                                DiscoveryPagedRequest.buildUrl(0, 50),
                                responseData.value);

                        discoveryData = response;
                        showDiscovery(showLoading, viewCountIgnoredIsSame.value);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logException(error);
                AppLogger.logInfo(getErrorMessage(error));
                if (mLoadingView.getState() != 0) {
                    mLoadingView.setFailed(getErrorMessage(error));
                }
            }
        }) {
            @Override
            protected DiscoveryPage parseResponse(String body) {
                return parseDiscovery(body);
            }

            protected DiscoveryPage parseDiscovery(String body) {
                String gameCode = UserStore.getInstance().getCurrentGameCode();
                LoginUser curUser = LoginManager.getInstance().getCurrentUser();
                String cachedData = CacheStore.getDefaultInstance().getValue(
                                                curUser == null ? null : curUser.userId,
                                                gameCode,
                                                GameAgentStore.getInstance().getRoleId(gameCode),
                                                DiscoveryPagedRequest.buildUrl(0, 50));
                // A null cache entry never equals the body, so the first response for a key always
                // counts as changed.
                if (body.equals(cachedData)) {
                    AppLogger.logDebug("response is same with cached data exactly.");
                    hasDataChanged.value = false;
                    viewCountIgnoredIsSame.value = false;
                } else {
                    hasDataChanged.value = true;
                    if (cachedData != null) {
                        // Each "view_count" key with its optional spaces and digits becomes a
                        // fixed zero, so bodies that differ only in counts compare equal;
                        // "view_count": 12 and "view_count":345 both become "view_count": 0.
                        String viewCountRegex = "\"view_count\":\\s*\\d*";
                        String normalizedBody = body.replaceAll(viewCountRegex, "\"view_count\": 0");
                        String normalizedCache = cachedData.replaceAll(viewCountRegex, "\"view_count\": 0");
                        if (normalizedBody.equals(normalizedCache)) {
                            AppLogger.logDebug("response is same with cached data if ignoring view count.");
                            viewCountIgnoredIsSame.value = true;
                        } else {
                            AppLogger.logDebug("response is not same with cached data even if ignoring view count.");
                            viewCountIgnoredIsSame.value = false;
                        }
                    } else {
                        viewCountIgnoredIsSame.value = false;
                    }
                }
                DiscoveryPage response = super.parseResponse(body);
                // A body that fails to parse leaves responseData null, so onResponse neither
                // caches nor shows it.
                if (response != null) {
                    responseData.value = body;
                }
                return response;
            }
        });
    }

    /**
     * Runs once per view and returns false if it already ran or the fragment is unavailable.
     * Shows the cached page at once when it parses and normalizes, and always sends a network
     * refresh after that.
     */
    private boolean initDiscoveryLoading() {
        if (initialLoadStarted || isUnavailable()) {
            return false;
        }
        initialLoadStarted = true;

        mLoadingView.setState(1);
        String gameCode = UserStore.getInstance().getCurrentGameCode();
        LoginUser curUser = LoginManager.getInstance().getCurrentUser();
        String response = CacheStore.getDefaultInstance().getValue(
                                    curUser == null ? null : curUser.userId,
                                    gameCode,
                                    GameAgentStore.getInstance().getRoleId(gameCode),
                                    DiscoveryPagedRequest.buildUrl(0, 50));
        // With no cached page nothing is shown until the network response arrives.
        if (response == null) {
            mLoadingView.setState(1);
            requestDiscovery(false, false);
        } else {
            discoveryData = DiscoveryPagedRequest.parseCachedResponse(response);
            // The cached page is shown only when it parses and normalizes; showDiscovery then
            // builds the header and adapter, and the refresh that follows is compared against that
            // same cached body.
            if (this.discoveryData != null && discoveryData.normalize() != null) {
                showDiscovery(false, false);
                requestDiscovery(false, false);
            } else {
                mLoadingView.setState(1);
                requestDiscovery(false, false);
            }
        }

        // canLoadMore holds off while a page is loading, after an empty page, while the footer is
        // in state 2 (set when a next page is invalid) and before the adapter exists; the footer's
        // retry gets out of state 2.
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(50, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadNextPage();
            }

            @Override
            protected boolean canLoadMore() {
                return !loadingMore && hasMoreData && footerView.getState() != 2 && listAdapter != null;
            }
        });

        // Below Lollipop the image loader's pause listener wraps the load-more listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mList.setOnScrollListener(new AppImageLoader.ScrollPauseListener(true, true, scrollListener));
        } else {
            mList.setOnScrollListener(scrollListener);
        }
        // The retry forces a cache rewrite, so even a body equal to the cache is shown.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                requestDiscovery(true, false);
            }
        });
        return true;
    }

    private void loadNextPage() {
        // Passes the adapter's news count as the first request argument, so listAdapter must be
        // set; the initial page uses 0 in that position.
        loadingMore = true;
        footerView.setState(1);
        DiscoveryPagedRequest req = new DiscoveryPagedRequest(listAdapter.getNewsCount(), 50, new Response.Listener<DiscoveryPage>() {
            @Override
            public void onResponse(DiscoveryPage response) {
                if (response == null || response.normalize() == null) {
                    AppLogger.logInfo("服务器数据有误");
                    footerView.setState(2);
                    loadingMore = false;
                } else {
                    // An empty page ends paging with footer state 3 and no further automatic
                    // loads, and the empty list is still passed to setNews.
                    if (response.parsedArticles.size() == 0) {
                        footerView.setState(3);
                        hasMoreData = false;
                    }
                    loadingMore = false;
                    listAdapter.setNews(response.parsedArticles);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logException(error);
                AppLogger.logInfo(getErrorMessage(error));
                footerView.setFailed(getErrorMessage(error));
                loadingMore = false;
            }
        });
        sendRequest(req);
    }

    private void showDiscovery(boolean showLoading, boolean viewCountIgnoredIsSame) {
        if (isUnavailable()) return;
        mLoadingView.setState(0);

        if (headerView == null) {
            headerView = new DiscoveryHeaderView(getActivity());
            // Added once per list, before the adapter is set on it, which older ListView versions
            // require for header views.
            mList.addHeaderView(headerView, null, false);
            // A kept adapter is set again right after the new header, since the new list has no
            // adapter yet.
            if (listAdapter != null) {
                mList.setAdapter(listAdapter);
            }
        }
        // Banners are updated on every call, with the view-count flag passed through.
        headerView.setBanners(discoveryData, viewCountIgnoredIsSame);
        updateHeaderAnimation();

        // There are three cases: the first page creates the adapter, a page differing only in view
        // counts refreshes the headers, and any other page replaces the adapter's data and
        // notifies the list. For example, if the cache is shown at start and the network body
        // changes only a view_count, the call goes to refreshHeaders.
        if (listAdapter == null) {
            listAdapter = new DiscoveryAdapter(getActivity(), discoveryData, new DiscoveryAdapter.RequestCallback() {
                @Override
                public void onRequest(NieAppRequest request) {
                    sendRequest(request);
                }
            });
            mList.setAdapter(listAdapter);

            // Posted to the list's queue, so it runs after this call returns and uses
            // visibleToUser as it is then.
            mList.post(new Runnable() {
                @Override
                public void run() {
                    listAdapter.onVisibilityChanged(visibleToUser);
                    listAdapter.release();
                }
            });
        } else if (viewCountIgnoredIsSame) {
            listAdapter.refreshHeaders(discoveryData);
        } else {
            listAdapter.setPage(getActivity(), discoveryData, new DiscoveryAdapter.RequestCallback() {
                @Override
                public void onRequest(NieAppRequest request) {
                    sendRequest(request);
                }
            }, !showLoading);
            listAdapter.notifyDataSetChanged();
         }
    }
}
