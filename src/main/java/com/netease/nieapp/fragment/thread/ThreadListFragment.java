/*
 * Shows a pull-to-refresh list of forum threads for the logged-in user, fetched through
 * ThreadPageRequest in pages of 30. refresh fetches the first page and replaces the adapter, while
 * loadMore appends the next page at the adapter's loaded count; the scroll listener or the
 * footer's retry button calls it. Both paths share the loading and hasMore flags, which gate
 * further page loads, and both turn pull-to-refresh off while their request runs. Broadcast
 * receivers registered in onViewCreated update, re-tag or remove loaded threads in place. The
 * adapter and scroll position are kept across recreation through the saved instance state.
 */
package com.netease.nieapp.fragment.thread;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.thread.ForumHome;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.adapter.thread.ThreadListAdapter;
import com.netease.nieapp.network.thread.ThreadPageRequest;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverStateListener;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoadStateListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class ThreadListFragment extends BaseFragment {

    @Bind(R.id.list)
    NiePullToRefreshListView mList;

    @Bind(R.id.loading)
    LoadingView mLoadingView;

    /**
     * Host activity when it implements LoadStateListener; used only to show or hide the toolbar,
     * and null before attach and after detach.
     */
    private LoadStateListener barListener;

    /**
     * Host activity when it implements HoverStateListener; told when a new list is shown and when
     * a refresh fails.
     */
    private HoverStateListener listListener;

    /**
     * True from the start of refresh or loadMore until its reply arrives; while set, scrolling
     * does not start another page load.
     */
    private boolean loading = false;

    /**
     * Becomes false when a page comes back with fewer than 30 threads, which stops automatic
     * paging until a later reply returns a full page.
     */
    private boolean hasMore = true;

    private LoadingFooterView footerView;

    /**
     * Read from the "type" argument; only type 0 sends requests, and newInstance always sets 0.
     */
    private int listType;

    /**
     * Null until the first successful refresh or a restore in onCreate; every receiver returns
     * early while it is null.
     */
    private ThreadListAdapter adapter;

    private ScrollDirectionListener scrollListener;

    /**
     * Sets the new like count on every loaded item with the given id; the loop does not stop at
     * the first match.
     */
    private GlobalBroadcastManager.LikeCountReceiver replyCountListener = new GlobalBroadcastManager.LikeCountReceiver() {
        @Override
        public void onLikeCount(String threadId, int likeCount) {
            if (adapter == null) {
                return;
            }
            for (Thread thread : adapter.getItems()) {
                if (threadId.equals(thread.threadId)) {
                    thread.setLikeCount(likeCount);
                }
            }
        }
    };

    /**
     * Writes the broadcast count into the comment count of each matching item, again without
     * stopping at the first match.
     */
    private GlobalBroadcastManager.CommentReceiver viewCountListener = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String threadId, int viewCount) {
            if (adapter == null) {
                return;
            }
            for (Thread thread : adapter.getItems()) {
                if (threadId.equals(thread.threadId)) {
                    thread.setCommentCount(viewCount);
                }
            }
        }
    };

    /**
     * The match is found first and removed after the loop, so the adapter's list is not changed
     * during iteration; only the first item with the id is removed.
     */
    private GlobalBroadcastManager.ThreadDeleteReceiver deleteListener = new GlobalBroadcastManager.ThreadDeleteReceiver() {
        @Override
        public void onThreadDeleted(String threadId) {
            if (adapter == null) {
                return;
            }
            Thread thread = null;
            for (Thread item : adapter.getItems()) {
                if (threadId.equals(item.threadId)) {
                    thread = item;
                    break;
                }
            }
            if (thread != null) {
                adapter.removeItem(thread);
            }
        }
    };

    /**
     * The tag check makes a repeated broadcast for the same thread do nothing. The pinned item is
     * moved to the top of the list, where it shows its new tag. The loop stops right after the
     * move, so the iteration does not continue over the changed list.
     */
    private GlobalBroadcastManager.ThreadTopReceiver stickyListener = new GlobalBroadcastManager.ThreadTopReceiver() {
        @Override
        public void onThreadTop(String threadId) {
            if (adapter == null) {
                return;
            }
            for (Thread item : adapter.getItems()) {
                if (threadId.equals(item.threadId) && !item.tags.contains("top")) {
                    item.tags.add("top");
                    adapter.removeItem(item);
                    adapter.addItem(item);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Tags the first matching item once and redraws the list; a repeated broadcast finds the tag
     * already present and changes nothing.
     */
    private GlobalBroadcastManager.ThreadFeaturedReceiver featuredListener = new GlobalBroadcastManager.ThreadFeaturedReceiver() {
        @Override
        public void onThreadFeatured(String threadId) {
            if (adapter == null) {
                return;
            }
            for (Thread item : adapter.getItems()) {
                if (threadId.equals(item.threadId) && !item.tags.contains("featured")) {
                    item.tags.add("featured");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Blocked threads are removed from the list the same way as deleted ones.
     */
    private GlobalBroadcastManager.ThreadBlockedReceiver threadRefreshListener = new GlobalBroadcastManager.ThreadBlockedReceiver() {

        @Override
        public void onThreadBlocked(String threadId) {
            if (adapter == null) {
                return;
            }
            Thread thread = null;
            for (Thread item : adapter.getItems()) {
                if (threadId.equals(item.threadId)) {
                    thread = item;
                    break;
                }
            }
            if (thread != null) {
                adapter.removeItem(thread);
            }
        }
    };

    /**
     * Toolbar visibility goes through the load-state callbacks: onLoadFinished shows it and
     * onLoadStarted hides it.
     */
    private void showToolbar() {
        if (barListener != null) {
            barListener.onLoadFinished();
        }
    }

    private void hideToolbar() {
        if (barListener != null) {
            barListener.onLoadStarted();
        }
    }

    /**
     * Appends the next page, starting at the adapter's loaded count; for example with 60 items
     * loaded the request asks from offset 60 for 30 more.
     */
    private void loadMore() {
        if (adapter == null) {
            return;
        }
        int offset;
        loading = true;
        // Pull-to-refresh stays off until the reply, so a refresh cannot replace the adapter while
        // this page is pending.
        mList.setPullToRefreshEnabled(false);
        footerView.setState(1);
        offset = adapter.getLoadedCount();
        Response.Listener<ForumHome> success = new Response.Listener<ForumHome>() {
            @Override
            public void onResponse(ForumHome response) {
                ServerResponse<ForumHome> resp = new ServerResponse<>(response);
                if (resp.isSuccess()) {
                    ForumHome nimGroup = resp.getData();
                    // A full page of exactly 30 means more may exist; 29 or fewer marks the end
                    // and switches the footer to state 3.
                    hasMore = nimGroup.threads.size() == 30;
                    if (!hasMore) {
                        footerView.setState(3);
                    } else {
                        footerView.setState(0);
                    }
                    // An empty page appends nothing, though the footer state above still records
                    // the end of the list.
                    if (!nimGroup.threads.isEmpty() && adapter != null) {
                        adapter.appendItems(nimGroup.threads);
                    }
                } else {
                    // A failed server result shows on the footer, whose retry calls loadMore again
                    // from the same offset because nothing was appended.
                    footerView.setFailed("服务器数据有误");
                }
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors take the same path: the footer shows the message and offers
                // retry.
                footerView.setFailed(getErrorMessage(error));
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };
        switch (listType) {
            case 0:
                ThreadPageRequest request = new ThreadPageRequest(offset, 30, success, error);
                request.setLoginUser(LoginManager.getInstance().getCurrentUser());
                sendRequest(request);
                break;
            default:
                break;
        }
    }

    /**
     * Throws when no user is logged in, since every page request carries the current user.
     */
    public static ThreadListFragment newInstance() {
        ThreadListFragment f = new ThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        f.setArguments(bundle);

        if (LoginManager.getInstance().getCurrentUser() == null) {
            throw new IllegalStateException("view user list after login");
        }
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_thread_list;
    }

    /**
     * Loads the first page and replaces the adapter; fromPullToRefresh decides whether progress
     * and errors use the full-screen loading view or stay on the current list.
     */
    public void refresh(final boolean fromPullToRefresh) {
        loading = true;
        mList.setPullToRefreshEnabled(false);

        // A pull already shows its own spinner, so the loading view switches to state 1 only for a
        // non-pull refresh.
        if (!fromPullToRefresh) {
            mLoadingView.setState(1);
        }
        // The user is read once here and sent with the request.
        LoginUser user = LoginManager.getInstance().getCurrentUser();

        Response.Listener<ForumHome> success = new Response.Listener<ForumHome>() {
            @Override
            public void onResponse(ForumHome response) {
                ServerResponse<ForumHome> resp = new ServerResponse<>(response);
                if (resp.isSuccess()) {
                    ForumHome forumHome = resp.getData();
                    if (forumHome.threads.isEmpty()) {
                        mLoadingView.setEmpty("还没有内容哦，\n赶紧发一个");
                    } else {
                        mLoadingView.setState(0);
                    }
                    // Same rule as loadMore: for example 12 threads set hasMore false and footer
                    // state 3, while 30 keep paging on.
                    hasMore = forumHome.threads.size() == 30;
                    if (!hasMore) {
                        footerView.setState(3);
                    }
                    // A new adapter replaces any previous one, so items added by loadMore are
                    // dropped and the receivers act on the fresh list.
                    adapter = new ThreadListAdapter(forumHome.threads);
                    mList.setAdapter(adapter);
                    if (listListener != null) {
                        listListener.onSelectionChanged();
                    }

                } else {
                    // The full-screen error and its retry are used unless a pull refresh fails
                    // while items are already shown; then a toast reports it and the old list
                    // stays.
                    if (!fromPullToRefresh || adapter == null || adapter.getCount() == 0) {
                        mLoadingView.setFailed("服务器数据有误");
                    } else {
                        Toast.makeText(getContext(), "服务器数据有误", Toast.LENGTH_SHORT).show();
                    }
                    if (listListener != null) {
                        listListener.onHoverHide();
                    }
                }
                // Ends the pull spinner on this outcome before paging and pulling are allowed
                // again.
                mList.onRefreshComplete();
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!fromPullToRefresh || adapter == null || adapter.getCount() == 0) {
                    mLoadingView.setFailed(getErrorMessage(error));
                } else {
                    Toast.makeText(getContext(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
                mList.onRefreshComplete();
                loading = false;
                mList.setPullToRefreshEnabled(true);
                if (listListener != null) {
                    listListener.onHoverHide();
                }
            }
        };

        switch (listType) {
            case 0:
                // A refresh always asks from offset 0.
                ThreadPageRequest request = new ThreadPageRequest(0, 30, success, error);
                request.setLoginUser(user);
                sendRequest(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is optional for both roles; when it implements neither, the toolbar
        // and hover calls are skipped.
        if (context instanceof LoadStateListener) {
            barListener = (LoadStateListener) context;
        }
        if (context instanceof HoverStateListener) {
            listListener = (HoverStateListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored adapter lets onViewCreated show the saved items without a network refresh.
        listType = getArguments().getInt("type");
        if (savedInstanceState != null) {
            adapter = new ThreadListAdapter(null);
            adapter.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same six receivers that onViewCreated registers.
        GlobalBroadcastManager.getInstance().unregisterReceivers(
                replyCountListener,
                viewCountListener,
                deleteListener,
                stickyListener,
                featuredListener,
                threadRefreshListener);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Clearing the hosts stops later scroll or network callbacks from reaching a detached
        // activity.
        barListener = null;
        listListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            adapter.saveState(outState);
        }
        // The listener's last position is saved so scroll direction is measured from the same
        // point after a restore.
        outState.putInt("top", scrollListener.lastTop);
        outState.putInt("first", scrollListener.lastFirstVisible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer is added before any adapter is set and is not selectable; it carries the
        // paging state and the retry button.
        footerView = new LoadingFooterView(getContext());
        footerView.setState(0);
        mList.addFooterView(footerView, null, false);

        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ThreadListFragment.this.refresh(true);
            }
        });

        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadMore();
            }
        });

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                refresh(false);
            }
        });

        GlobalBroadcastManager.getInstance().registerLikeCountReceiver(replyCountListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(viewCountListener);
        GlobalBroadcastManager.getInstance().registerThreadDeleteReceiver(deleteListener);
        GlobalBroadcastManager.getInstance().registerThreadTopReceiver(stickyListener);
        GlobalBroadcastManager.getInstance().registerThreadFeaturedReceiver(featuredListener);
        GlobalBroadcastManager.getInstance().registerThreadBlockedReceiver(threadRefreshListener);

        // A restored adapter is shown directly, and an empty one shows the empty message; without
        // an adapter the first page is loaded with full-screen progress.
        if (adapter != null) {
            mList.setAdapter(adapter);
            if (adapter.getCount() == 0) {
                mLoadingView.setEmpty("还没有内容哦，\n赶紧发一个");
            }
            if (listListener != null) {
                listListener.onSelectionChanged();
            }
        } else {
            refresh(false);
        }

        scrollListener = new ScrollDirectionListener(getContext(), 30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                // Automatic paging needs no request in flight, more data, and a footer not in
                // state 2; the footer retry still calls loadMore directly.
                if (!loading && hasMore && footerView.getState() != 2) {
                    loadMore();
                }
            }
        });
        // Restoring the last position keeps the first scroll event after recreation from being
        // compared against zeros.
        if (savedInstanceState != null) {
            scrollListener.lastTop = savedInstanceState.getInt("top");
            scrollListener.lastFirstVisible = savedInstanceState.getInt("first");
        }
        mList.setOnScrollListener(scrollListener);
    }

    // Shows the toolbar when the list scrolls up and hides it when it scrolls down.
    private class ScrollDirectionListener extends LoadMoreScrollListener {

        /**
         * Minimum movement in pixels, scaled for the display, before a change in the first child's
         * top counts as a scroll.
         */
        private int touchSlop;

        /**
         * Index and top offset of the first visible item at the previous scroll event.
         */
        private int lastFirstVisible;

        private int lastTop;

        public ScrollDirectionListener(Context context, int threshold, OnLoadMoreListener listener) {
            super(threshold, listener);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The base class handles the load-more trigger; the rest only tracks scroll direction.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            View c = view.getChildAt(0);
            // An empty list has no child to measure, so the last position is left unchanged.
            if (c == null) {
                return;
            }
            int top = c.getTop();
            // Same first item: direction comes from its top offset, but only past the slop. For
            // example with slop 16, lastTop -40 and top -10, the 30-pixel move down shows the
            // toolbar, while a move from -40 to -50 is ignored.
            if (firstVisibleItem == lastFirstVisible) {
                if (Math.abs(top - lastTop) > touchSlop) {
                    if (top > lastTop) {
                        showToolbar();
                    } else if (top < lastTop) {
                        hideToolbar();
                    }
                }
            } else if (firstVisibleItem < lastFirstVisible) {
                // An earlier first item means the list scrolled back toward the top, so the
                // toolbar shows; a later one hides it.
                showToolbar();
            } else {
                hideToolbar();
            }
            // Updated on every event, including moves under the slop, so small moves are each
            // judged against the latest position and never add up.
            lastTop = top;
            lastFirstVisible = firstVisibleItem;
        }
    }
}
