/*
 * Shows one game's forum as a pull-to-refresh list split into tabs ("" for all threads, plus
 * "featured" and "reward"), whose per-tab data, loading flags, page counts and footer views live
 * in GameThreadAdapter. refreshThreads loads the first page of a tab and loadMoreThreads appends
 * later ones; both feed updateLoadMoreState or showLoadError to set the loading and footer views.
 * For the main tab, a refresh also moves leading pinned threads and banners into the list header
 * and re-adds locally pending threads from ThreadStore. Broadcast receivers registered in onCreate
 * and removed in onDestroy keep likes, comments, tags and removals in step with other screens. A
 * scroll listener fades the toolbar over the banner header and asks for more threads near the end
 * of the list.
 */
package com.netease.nieapp.activity.thread;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.thread.GameThreadAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.thread.ForumHome;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.thread.ThreadDraft;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.thread.ThreadTagRequest;
import com.netease.nieapp.storage.ThreadStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.BackgroundTask;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.NieSwipeRefreshLayout;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.thread.GameThreadHeaderView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoadStateListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.scroll.ScrollDirectionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏论坛
 */
public class GameThreadsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GameThreadHeaderView.OnTagSelectListener, GameThreadAdapter.ThreadTabListener, LoadStateListener
{

    /**
     * Request code passed to SendThreadActivity in both the send button and launchInitImageSend,
     * and matched again in onActivityResult.
     */
    private static final int REQ_SEND_THREAD = 111;
    /**
     * These five fields are filled by ButterKnife.bind in onCreate through the generated binder,
     * so they must stay non-private.
     */
    @Bind(R.id.toolbar) ToolbarView mToolbar;
    @Bind(R.id.toolbar_shadow) View mToolbarShadow;
    @Bind(R.id.swipe_refresh) NieSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list) ListView mList;
    @Bind(R.id.send) View mSend;

    private GameThreadAdapter threadAdapter;
    private GameThreadHeaderView headerView;
    private String gameId;
    /**
     * Image URIs handed over in the launching intent; when present they open the send screen once,
     * after the first successful load.
     */
    private ArrayList<Uri> initImageUris;
    /**
     * Saved and restored under "have_processed_init_image" so a recreated activity does not open
     * the send screen a second time.
     */
    private boolean initImageSent;
    /**
     * Opaque colours read once in onCreate; the scroll fade blends an alpha into these and error
     * or no-banner cases restore them directly.
     */
    int toolbarBgColor, statusBarColor, toolbarTitleColor;
    private ScrollDirectionListener scrollListener;
    /**
     * Both animators are kept so that onLoadStarted and onLoadFinished can cancel each other's
     * running animation before starting their own.
     */
    private ObjectAnimator hideSendAnimator, showSendAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_thread);
        // Binding must come before any use of the bound fields below.
        ButterKnife.bind(this);

        toolbarBgColor = ContextCompat.getColor(this, R.color.toolbar_bg);
        statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        toolbarTitleColor = ContextCompat.getColor(this, R.color.fg_highlight);

        gameId = getIntent().getStringExtra("game_id");
        initImageUris = getIntent().getParcelableArrayListExtra("init_image_uri_list");

        String title = getIntent().getStringExtra("title");
        setupToolbar(mToolbar, title);
        // With a fullscreen layout the content starts under the status bar, so the toolbar's top
        // margin is pushed down by the status bar height to keep it visible.
        if (DeviceUtils.isLollipop()) {
            ViewUtils2.setFullscreenLayout(getWindow());

            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mToolbar.getLayoutParams());
            layoutParams.topMargin = ViewUtils2.getStatusBarHeight(getHostActivity());
        }

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(this);

        headerView = new GameThreadHeaderView(getHostActivity());
        // The header stays hidden until the main tab loads successfully or restored data is
        // already present.
        headerView.setVisibility(View.INVISIBLE);
        headerView.setOnTagSelectListener(this);
        // Passing false makes the header row unselectable in the list.
        mList.addHeaderView(headerView, null, false);

        threadAdapter = new GameThreadAdapter(getHostActivity(), headerView);
        threadAdapter.setListener(this);
        if (savedInstanceState != null) {
            // On recreation the adapter's tab data comes back from the bundle, and the current
            // user's pending threads are put back at the head of the main tab, because they are
            // kept in ThreadStore rather than in the saved state.
            threadAdapter.restoreState(savedInstanceState);
            LoginUser user = LoginManager.getInstance().getCurrentUser();
            if (user != null) {
                List<Thread> pendingThreads = ThreadStore.getInstance().getPendingThreads(gameId, user.userId);
                threadAdapter.prependThreads("", pendingThreads);
            }
            headerView.restoreState(savedInstanceState);
            // The scroll fade only runs when banners exist, so without banners the toolbar is made
            // opaque at once.
            if (!headerView.hasBanners()) {
                mToolbar.setBackgroundColor(toolbarBgColor);
                mToolbar.setTitleTextColor(toolbarTitleColor);
                ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
                mToolbarShadow.setAlpha(1);
            }
            initImageSent = savedInstanceState.getBoolean("have_processed_init_image");
        }
        mList.setAdapter(threadAdapter);
        threadAdapter.getLoadingView(threadAdapter.getCurrentTab()).setState(1);
        // Only the current tab's footer is attached; the tab-switch callbacks later swap footers
        // when the selection changes.
        mList.addFooterView(threadAdapter.getFooterView(threadAdapter.getCurrentTab()), null, false);

        scrollListener = new ScrollDirectionListener(getHostActivity(), 30, new LoadMoreScrollListener.OnLoadMoreListener()
        {
            @Override
            protected void onLoadMore()
            {
                final String currentTab = threadAdapter.getCurrentTab();
                // A page is requested only once the list has been laid out, no request for the tab
                // is running, the last page was full, and neither the footer nor the loading view
                // is in state 2.
                if (mList.getHeight() != 0 && !threadAdapter.isLoading(currentTab) && threadAdapter.hasMore(currentTab)
                        && threadAdapter.getFooterView(currentTab).getState() != 2
                        && threadAdapter.getLoadingView(currentTab).getState() != 2) {
                    loadMoreThreads(currentTab);
                }
            }
        }, this)
        {
            private boolean toolbarTransparent = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Fade the toolbar in while the banner header scrolls up under it
                if (headerView.getTopPartHeight() != 0 && mToolbar.getHeight() != 0 && threadAdapter.getLoadingView(threadAdapter.getCurrentTab()).getState() != 2 && headerView.hasBanners()) {
                    // The threshold is the toolbar bottom minus the header's top part height. With
                    // a toolbar bottom of 200 and a top part of 500 it is -300: a header top of
                    // -300 or less gives an opaque toolbar, 0 or more a transparent one, and -150
                    // an alpha of (int)(-150 * 255F / -300) = 127.
                    if (headerView.getTop() <= mToolbar.getBottom() - headerView.getTopPartHeight()) {
                        // The flag skips resetting colours on every scroll event once the toolbar
                        // is already opaque.
                        if (toolbarTransparent) {
                            toolbarTransparent = false;
                            mToolbar.setBackgroundColor(toolbarBgColor);
                            mToolbar.setTitleTextColor(toolbarTitleColor);
                            ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
                            mToolbarShadow.setAlpha(1);
                        }
                    } else if (headerView.getTop() >= 0) {
                        toolbarTransparent = true;
                        mToolbar.setBackgroundColor(Color.TRANSPARENT);
                        mToolbar.setTitleTextColor(Color.TRANSPARENT);
                        ViewUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
                        mToolbarShadow.setAlpha(0);
                    } else {
                        toolbarTransparent = true;
                        int alpha = (int) (headerView.getTop() * 255F / (mToolbar.getBottom() - headerView.getTopPartHeight()));
                        mToolbar.setBackgroundColor(ColorUtils.combineAlphaAndColor(alpha, toolbarBgColor));
                        mToolbar.setTitleTextColor(ColorUtils.combineAlphaAndColor(alpha, toolbarTitleColor));
                        ViewUtils2.setStatusBarColor(getWindow(), ColorUtils.combineAlphaAndColor(alpha, statusBarColor));
                        mToolbarShadow.setAlpha(alpha / 255F);
                    }
                }
            }
        };
        // Scroll state is restored before the listener is attached to the list.
        scrollListener.restoreState(savedInstanceState);
        mList.setOnScrollListener(scrollListener);

        threadAdapter.getLoadingView(threadAdapter.getCurrentTab()).setState(1);

        // An empty current tab, as on first launch, is fetched from the server; restored content
        // is shown directly and only the load-more footer state is recomputed.
        if (threadAdapter.isTabEmpty(threadAdapter.getCurrentTab())) {
            refreshThreads(threadAdapter.getCurrentTab(), false);
        } else {
            headerView.setVisibility(View.VISIBLE);
            updateLoadMoreState(threadAdapter.getCurrentTab(), false);
        }

        // ThrottledClickListener keeps rapid repeated taps from opening the send screen several
        // times.
        mSend.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            protected void onThrottledClick(View view)
            {
                SendThreadActivity.startWithGameCode(getHostActivity(), gameId, REQ_SEND_THREAD);
            }
        });

        // All seven receivers registered here are removed together in onDestroy.
        GlobalBroadcastManager.getInstance().registerLikeCountReceiver(likeCountListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentListener);
        GlobalBroadcastManager.getInstance().registerThreadDeleteReceiver(threadDeletedListener);
        GlobalBroadcastManager.getInstance().registerThreadTopReceiver(threadTopListener);
        GlobalBroadcastManager.getInstance().registerThreadFeaturedReceiver(threadFeaturedListener);
        GlobalBroadcastManager.getInstance().registerThreadBlockedReceiver(threadRemovedListener);
        GlobalBroadcastManager.getInstance().registerThreadRewardStateReceiver(threadTitleListener);
    }

    /**
     * Updates the like count on every matching thread in every tab, because the same thread can
     * sit in several tab lists.
     */
    private GlobalBroadcastManager.LikeCountReceiver likeCountListener = new GlobalBroadcastManager.LikeCountReceiver()
    {
        @Override
        public void onLikeCount(String threadId, int count)
        {
            for (String tab : threadAdapter.getTabs()) {
                for (Thread thread : threadAdapter.getThreads(tab))
                    if (threadId.equals(thread.threadId)) {
                        thread.setLikeCount(count);
                    }
            }
        }
    };

    private GlobalBroadcastManager.CommentReceiver commentListener = new GlobalBroadcastManager.CommentReceiver()
    {
        @Override
        public void onComment(String threadId, int count)
        {
            for (String tab : threadAdapter.getTabs()) {
                for (Thread thread : threadAdapter.getThreads(tab)) {
                    if (threadId.equals(thread.threadId)) {
                        thread.setCommentCount(count);
                    }
                }
            }
        }
    };

    /**
     * In each tab only the first thread with the matching id is removed; the header's pinned
     * threads are checked the same way and redrawn only when one was removed.
     */
    private GlobalBroadcastManager.ThreadDeleteReceiver threadDeletedListener = new GlobalBroadcastManager.ThreadDeleteReceiver()
    {
        @Override
        public void onThreadDeleted(String threadId)
        {
            for (String tab : threadAdapter.getTabs()) {
                Thread removedThread = null;
                for (Thread thread : threadAdapter.getThreads(tab)) {
                    if (threadId.equals(thread.threadId)) {
                        removedThread = thread;
                        break;
                    }
                }
                if (removedThread != null) {
                    threadAdapter.removeThread(tab, removedThread);
                }
            }
            if (headerView != null) {
                Thread removedThread = null;
                for (Thread thread : headerView.getTopThreads()) {
                    if (threadId.equals(thread.threadId)) {
                        removedThread = thread;
                        break;
                    }
                }
                if (removedThread != null) {
                    headerView.getTopThreads().remove(removedThread);
                    headerView.refreshTopThreads();
                }
            }
        }
    };

    /**
     * Only the main tab is searched. A matching thread not yet tagged "top" gets the tag, leaves
     * the list and is added to the header's pinned threads; one already tagged is left where it
     * is.
     */
    private GlobalBroadcastManager.ThreadTopReceiver threadTopListener = new GlobalBroadcastManager.ThreadTopReceiver()
    {
        @Override
        public void onThreadTop(String threadId)
        {
            Thread toTopThread = null;
            for (Thread thread : threadAdapter.getThreads("")) {
                if (threadId.equals(thread.threadId)) {
                    if (!thread.tags.contains("top")) {
                        thread.tags.add("top");
                        toTopThread = thread;
                        break;
                    }
                }
            }
            if (toTopThread != null) {
                threadAdapter.removeThread("", toTopThread);
                headerView.addTopThread(toTopThread);
            }
        }
    };

    /**
     * Tags matching threads in every tab with "featured" and prepends the matched thread to the
     * "featured" tab, then updates the header's pinned copy and redraws both the list and the
     * header.
     */
    private GlobalBroadcastManager.ThreadFeaturedReceiver threadFeaturedListener = new GlobalBroadcastManager.ThreadFeaturedReceiver()
    {
        @Override
        public void onThreadFeatured(String threadId)
        {
            Thread threadToFeature = null;
            for (String tab : threadAdapter.getTabs()) {
                for (Thread thread : threadAdapter.getThreads(tab)) {
                    if (threadId.equals(thread.threadId)) {
                        threadToFeature = thread;
                        if (!thread.tags.contains("featured")) {
                            thread.tags.add("featured");
                            break;
                        }
                    }
                }
            }
            if (threadToFeature != null) {
                threadAdapter.prependThread("featured", threadToFeature);
            }
            threadAdapter.notifyDataSetChanged();
            if (headerView != null) {
                for (Thread thread : headerView.getTopThreads()) {
                    if (threadId.equals(thread.threadId)) {
                        if (!thread.tags.contains("featured")) {
                            thread.tags.add("featured");
                            break;
                        }
                    }
                }
                headerView.refreshTopThreads();
            }
        }
    };

    /**
     * Same removal as for a deleted thread: first match per tab, then the header's pinned threads.
     */
    private GlobalBroadcastManager.ThreadBlockedReceiver threadRemovedListener = new GlobalBroadcastManager.ThreadBlockedReceiver()
    {
        @Override
        public void onThreadBlocked(String threadId)
        {
            for (String tab : threadAdapter.getTabs()) {
                Thread removedThread = null;
                for (Thread thread : threadAdapter.getThreads(tab)) {
                    if (threadId.equals(thread.threadId)) {
                        removedThread = thread;
                        break;
                    }
                }
                if (removedThread != null) {
                    threadAdapter.removeThread(tab, removedThread);
                }
            }
            if (headerView != null) {
                Thread removedThread = null;
                for (Thread thread : headerView.getTopThreads()) {
                    if (threadId.equals(thread.threadId)) {
                        removedThread = thread;
                        break;
                    }
                }
                if (removedThread != null) {
                    headerView.getTopThreads().remove(removedThread);
                    headerView.refreshTopThreads();
                }
            }
        }
    };

    /**
     * Stores the new reward state on every matching thread in every tab, then redraws the list.
     */
    private GlobalBroadcastManager.ThreadRewardStateReceiver threadTitleListener = new GlobalBroadcastManager.ThreadRewardStateReceiver()
    {
        @Override
        protected void onRewardStateChanged(String threadId, String state)
        {
            for (String tab : threadAdapter.getTabs())
            {
                for (Thread thread : threadAdapter.getThreads(tab))
                {
                    if (thread.threadId.equals(threadId))
                    {
                        thread.rewardType = state;
                    }
                }
            }
            threadAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the send screen is handled, and its data is expected to carry the
        // new draft under "thread".
        switch (requestCode) {
            case REQ_SEND_THREAD:
                if (resultCode == Activity.RESULT_OK) {
                    Parcelable thread = data.getParcelableExtra("thread");
                    addNewThread((ThreadDraft) thread);
                }
        }
    }

    /**
     * Shows the tab's empty message and pops the send button back in if an earlier failure hid it.
     */
    private void showEmptyState(String tag)
    {
        threadAdapter.getLoadingView(tag).setEmpty("还没有内容哦，\n赶紧发一个");
        if (mSend.getVisibility() == View.INVISIBLE) {
            // Posting waits until the button has been measured, so the pivot lands on its real
            // centre before it scales up from 0 to 1.
            mSend.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mSend.setPivotX(mSend.getWidth() / 2);
                    mSend.setPivotY(mSend.getHeight() / 2);
                    mSend.setScaleX(0);
                    mSend.setScaleY(0);
                    mSend.setVisibility(View.VISIBLE);
                    mSend.animate().scaleX(1).scaleY(1).setListener(null).start();
                }
            });
        }
    }

    private void launchInitImageSend()
    {
        // Runs at most once per activity, and only when images were passed in.
        if (initImageUris != null && initImageUris.size() > 0 && !initImageSent) {
            SendThreadActivity.startWithImages(getHostActivity(), gameId, REQ_SEND_THREAD, initImageUris);
            initImageSent = true;
        }
    }

    /**
     * Appends the next page to a tab, requesting 30 threads per page; a full page of 30 sets
     * hasMore, while 29 or fewer ends paging for that tab.
     */
    private void loadMoreThreads(final String tag)
    {
        if (threadAdapter.isLoading(tag)) {
            return;
        }
        threadAdapter.setLoading(tag, true);
        threadAdapter.getFooterView(threadAdapter.getCurrentTab()).setState(1);
        // The page index comes from the adapter's page count for the current tab, which
        // refreshThreads stores only for the main tab.
        int page = threadAdapter.getPageCount(threadAdapter.getCurrentTab());
        execute(new ThreadTagRequest(gameId, tag, page, 30, new Response.Listener<ForumHome>()
        {
            @Override
            public void onResponse(ForumHome response)
            {
                ServerResponse<ForumHome> body = new ServerResponse<>(response);
                if (body.isSuccess()) {
                    ForumHome home = body.getData();
                    boolean hasMore = home.threads.size() == 30;
                    threadAdapter.setHasMore(tag, hasMore);
                    // Passing true skips the first-load work in updateLoadMoreState and only
                    // recomputes the footer.
                    updateLoadMoreState(tag, true);
                    threadAdapter.appendThreads(tag, home.threads);
                } else {
                    showLoadError(tag, "服务端数据有误", true, false);
                }
                // The loading flag is cleared on both outcomes so the next scroll can try again.
                threadAdapter.setLoading(tag, false);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                showLoadError(tag, getErrorMessage(error), true, false);
                threadAdapter.setLoading(tag, false);
            }
        }));
    }

    /**
     * With append false it also settles the loading view (empty message or state 0), enables
     * swipe-to-refresh, brings back the send button and checks for the initial image send.
     */
    private void updateLoadMoreState(String tag, boolean append)
    {
        if (!append) {
            if (threadAdapter.getThreads(tag).isEmpty()) {
                threadAdapter.getLoadingView(tag).setEmpty("还没有内容哦，\n赶紧发一个");
            } else {
                threadAdapter.getLoadingView(tag).setState(0);
            }
            mRefreshLayout.setSwipeToRefreshEnabled(true);
            if (mSend.getVisibility() == View.INVISIBLE) {
                mSend.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mSend.setPivotX(mSend.getWidth() / 2);
                        mSend.setPivotY(mSend.getHeight() / 2);
                        mSend.setScaleX(0);
                        mSend.setScaleY(0);
                        mSend.setVisibility(View.VISIBLE);
                        mSend.animate().scaleX(1).scaleY(1).setListener(null).start();
                    }
                });
            }
            launchInitImageSend();
        }

        // The footer goes to state 3 when paging has ended and the loading view is not already in
        // state 3; otherwise it is reset to state 0.
        if (!threadAdapter.hasMore(tag) && threadAdapter.getLoadingView(tag).getState() != 3) {
            threadAdapter.getFooterView(tag).setState(3);
        } else {
            threadAdapter.getFooterView(tag).setState(0);
        }
    }

    // Removes the leading run of pinned threads from the list and returns them
    private ArrayList<Thread> extractTopThreads(List<Thread> result)
    {
        Iterator<Thread> iterator = result.iterator();
        ArrayList<Thread> topThreads = new ArrayList<>();
        boolean noMoreTop = false;
        while (iterator.hasNext() && !noMoreTop) {
            Thread thread = iterator.next();
            if (thread.tags.contains("top")) {
                iterator.remove();
                topThreads.add(thread);
            } else {
                noMoreTop = true;
            }
        }
        return topThreads;
    }

    /**
     * Append errors go to the footer only. A first-page error after a pull-to-refresh
     * (submitComplete) shows a toast and keeps the list, while other first-page errors show in the
     * loading view, disable swiping and make the toolbar opaque.
     */
    private void showLoadError(final String tag, String message, boolean append, boolean submitComplete)
    {
        if (!append) {
            if (submitComplete) {
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                mRefreshLayout.setSwipeToRefreshEnabled(false);
                threadAdapter.getLoadingView(tag).setFailed(message);
                mToolbar.setBackgroundColor(toolbarBgColor);
                mToolbar.setTitleTextColor(toolbarTitleColor);
                ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
            }
            if (mSend.getVisibility() == View.VISIBLE) {
                // The send button shrinks and ends INVISIBLE, so a later successful load shows it again.
                mSend.animate().scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mSend.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
            threadAdapter.getFooterView(tag).setState(0);
        } else {
            threadAdapter.getFooterView(tag).setFailed(message);
        }
    }

    /**
     * Loads page 0 of a tab with 30 threads. The user captured here is attached to the request,
     * and is compared again when the response arrives.
     */
    private void refreshThreads(final String tag, final boolean submitComplete)
    {
        if (threadAdapter.isLoading(tag)) {
            return;
        }
        threadAdapter.setLoading(tag, true);
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        execute(new ThreadTagRequest(gameId, tag, 0, 30, new Response.Listener<ForumHome>()
        {
            @Override
            public void onResponse(ForumHome response)
            {
                ServerResponse<ForumHome> body = new ServerResponse<>(response);
                if (body.isSuccess()) {
                    ForumHome home = body.getData();
                    // The flower count is stored only if the account has not changed while the request
                    // was running.
                    if (LoginManager.getInstance().isCurrentUser(user)) {
                        FlowerRewardHelper.setFlowers(home.myFlowerCount);
                    }
                    // This count is read before extractTopThreads, so it includes the pinned
                    // threads that are later moved into the header.
                    int pageCount = home.threads.size();
                    boolean hasMore = home.threads.size() == 30;
                    threadAdapter.setHasMore(tag, hasMore);
                    // Only the main tab carries pinned threads, banners and pending local posts.
                    if (tag.equals("")) {
                        ArrayList<Thread> topThreads = extractTopThreads(home.threads);
                        threadAdapter.setThreads(tag, home.threads);
                        headerView.setBanners(home.banners);
                        if (!headerView.hasBanners()) {
                            mToolbar.setBackgroundColor(toolbarBgColor);
                            mToolbar.setTitleTextColor(toolbarTitleColor);
                            ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
                            mToolbarShadow.setAlpha(1);
                            // Without banners the refresh spinner uses a different end offset,
                            // since no banner sits above the list.
                            int offset = getResources().getDimensionPixelOffset(R.dimen.game_thread_spinner_offset_with_no_banner);
                            mRefreshLayout.setProgressViewEndTarget(false, offset);
                        } else {
                            int offset = getResources().getDimensionPixelOffset(R.dimen.game_thread_spinner_offset);
                            mRefreshLayout.setProgressViewEndTarget(false, offset);
                        }
                        headerView.setTopThreads(topThreads);
                        if (headerView.getVisibility() == View.INVISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                        }
                        LoginUser user = LoginManager.getInstance().getCurrentUser();
                        if (user != null) {
                            List<Thread> pendingThreads = ThreadStore.getInstance().getPendingThreads(gameId, user.userId);
                            // Pending threads are prepended after setThreads so a refresh does not
                            // wipe posts that are still being submitted.
                            threadAdapter.prependThreads(tag, pendingThreads);
                        }
                    } else {
                        threadAdapter.setThreads(tag, home.threads);
                    }
                    // The tab counts as empty only when both the list and the header's pinned
                    // threads are empty, so a forum holding only pinned threads still shows its
                    // content.
                    if (home.threads.isEmpty() && headerView.getTopThreads().isEmpty()) {
                        showEmptyState(tag);
                    } else {
                        updateLoadMoreState(tag, false);
                    }
                    if (tag.equals("")) {
                        threadAdapter.setPageCount(tag, pageCount);
                    }
                    launchInitImageSend();
                } else {
                    showLoadError(tag, "服务器数据有误", false, submitComplete);
                }
                // The spinner and loading flag are reset on both success and failure.
                mRefreshLayout.setRefreshing(false);
                threadAdapter.setLoading(tag, false);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                showLoadError(tag, getErrorMessage(error), false, submitComplete);
                mRefreshLayout.setRefreshing(false);
                threadAdapter.setLoading(tag, false);
            }
        })
        {
            {
                setLoginUser(user);
            }
        });
    }

    /**
     * Swipe refresh passes submitComplete as true, so a failure shows a toast and keeps the
     * visible list.
     */
    @Override
    public void onRefresh()
    {
        refreshThreads(threadAdapter.getCurrentTab(), true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Adapter, scroll listener and header each write their own state into the same bundle that
        // onCreate reads back.
        threadAdapter.saveState(outState);
        scrollListener.saveState(outState);
        headerView.saveState(outState);
        outState.putBoolean("have_processed_init_image", initImageSent);
    }

    /**
     * Called from the adapter, for example for a retry; it sets the tab's loading view to state 1
     * before reloading.
     */
    @Override
    public void onRefresh(String tag)
    {
        threadAdapter.getLoadingView(tag).setState(1);
        refreshThreads(tag, false);
    }

    @Override
    public void onLoadMore(String tag)
    {
        loadMoreThreads(tag);
    }

    /**
     * A ListView shows every footer added to it, so the other tabs' footers are removed before the
     * current tab's footer is added; an empty tab is then fetched.
     */
    @Override
    public void onRewardSelected()
    {
        mList.removeFooterView(threadAdapter.getFooterView(""));
        mList.removeFooterView(threadAdapter.getFooterView("featured"));
        mList.addFooterView(threadAdapter.getFooterView(threadAdapter.getCurrentTab()), null, false);
        threadAdapter.notifyDataSetChanged();
        if (threadAdapter.isTabEmpty("reward")) {
            threadAdapter.getLoadingView("reward").setState(1);
            refreshThreads("reward", false);
        }
    }

    @Override
    public void onFeaturedSelected()
    {
        mList.removeFooterView(threadAdapter.getFooterView(""));
        mList.removeFooterView(threadAdapter.getFooterView("reward"));
        mList.addFooterView(threadAdapter.getFooterView(threadAdapter.getCurrentTab()), null, false);
        threadAdapter.notifyDataSetChanged();
        if (threadAdapter.isTabEmpty("featured")) {
            threadAdapter.getLoadingView("featured").setState(1);
            refreshThreads("featured", false);
        }
    }

    @Override
    public void onSelectionChanged()
    {
        mList.removeFooterView(threadAdapter.getFooterView("featured"));
        mList.removeFooterView(threadAdapter.getFooterView("reward"));
        mList.addFooterView(threadAdapter.getFooterView(threadAdapter.getCurrentTab()), null, false);
        threadAdapter.notifyDataSetChanged();
        if (threadAdapter.isTabEmpty("")) {
            threadAdapter.getLoadingView("").setState(1);
            refreshThreads("", false);
        }
    }

    /**
     * Slides the send button down by the parent's height minus the button's top, which puts it
     * just below the parent: a parent 1000 high with the button at 850 moves it by 150.
     */
    @Override
    public void onLoadStarted()
    {
        if (showSendAnimator != null && showSendAnimator.isRunning()) {
            showSendAnimator.cancel();
        }
        int diff = ((ViewGroup) mSend.getParent()).getHeight() - mSend.getTop();
        // No new animation starts while a hide is running or when the button is already at that
        // offset.
        if ((hideSendAnimator == null || !hideSendAnimator.isRunning()) && mSend.getTranslationY() != diff) {
            hideSendAnimator = ObjectAnimator.ofFloat(mSend, View.TRANSLATION_Y, diff);
            if (hideSendAnimator != null) {
                hideSendAnimator.setInterpolator(new AccelerateInterpolator());
                hideSendAnimator.setDuration(400);
                hideSendAnimator.start();
            }
        }
    }

    @Override
    public void onLoadFinished()
    {
        if (hideSendAnimator != null && hideSendAnimator.isRunning()) {
            hideSendAnimator.cancel();
        }
        // Moves the button back to translation 0, cancelling any hide still in progress.
        if ((showSendAnimator == null || !showSendAnimator.isRunning()) && mSend.getTranslationY() != 0) {
            showSendAnimator = ObjectAnimator.ofFloat(mSend, View.TRANSLATION_Y, 0);
            if (showSendAnimator != null) {
                showSendAnimator.setInterpolator(new DecelerateInterpolator());
                showSendAnimator.setDuration(400);
                showSendAnimator.start();
            }
        }
    }

    @Override
    public void onFragmentsReady()
    {
        super.onFragmentsReady();
        // Resets the offset without animation, in case the button was left slid away.
        if (mSend.getVisibility() == View.VISIBLE) {
            mSend.setTranslationY(0);
        }
    }

    @Override
    public void onDestroy()
    {
        GlobalBroadcastManager.getInstance().unregisterReceivers(likeCountListener, commentListener, threadDeletedListener, threadTopListener, threadFeaturedListener, threadRemovedListener, threadTitleListener);
        super.onDestroy();
    }

    /**
     * Does nothing without a logged-in user or a game id. The new thread is stored as pending in
     * ThreadStore, so refreshes and recreation prepend it again, and it is added to the main tab
     * and, if it has a reward, to the "reward" tab.
     */
    public void addNewThread(ThreadDraft threadDraft)
    {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null || gameId == null) {
            return;
        }
        Thread thread = Thread.fromDraft(threadDraft, user, gameId);
        thread.likeCount = 0;
        thread.createdTime = System.currentTimeMillis();
        ThreadStore.getInstance().insertPending(gameId, user.userId, thread);
        threadAdapter.prependThread("", thread);
        if (thread.hasReward()) {
            threadAdapter.prependThread("reward", thread);
        }
        threadAdapter.submitThread(thread);
        // After submitting, the main tab's loading view is set to state 0 and onAllClick is called
        // on the header so the new thread's list can be seen.
        threadAdapter.getLoadingView("").setState(0);
        headerView.onAllClick();
        // Scrolling is posted so it runs after the list has laid out the new row; it puts the
        // first row below the header just under the toolbar.
        mList.post(new Runnable()
        {
            @Override
            public void run()
            {
                ListViewUtils.scrollToPositionFromTop(mList, mList.getHeaderViewsCount(), mToolbar.getBottom());
            }
        });
    }

    /**
     * Shorthand for opening the forum without initial images and without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(FragmentActivity activity, Fragment fragment, String title, String gameId, Integer reqCode)
    {
        start(activity, fragment, title, gameId, reqCode, null, false);
    }

    public static void start(FragmentActivity activity, Fragment fragment, String title, final String gameId, Integer reqCode, ArrayList<Uri> initImageUris, boolean newTask)
    {
        Intent intent = new Intent(activity, GameThreadsActivity.class);
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("game_id", gameId);
        intent.putParcelableArrayListExtra("init_image_uri_list", initImageUris);
        startActivityFrom(activity, fragment, intent, reqCode);
        // The forum's last-visited mark is written on a background task so the caller's thread
        // does not wait for storage.
        new BackgroundTask()
        {
            @Override
            public void runInBackground()
            {
                UserStore.getInstance().touchForumLastVisited(gameId);
            }
        }.execute();
    }
}
