/*
 * Shows a game's video feed as a list with a banner header and two tabs, latest and hot, which
 * page in more items as the user scrolls. onCreate reads the extras, binds the views and calls
 * loadData. loadData renders any cached feed first and then, when online, requests a fresh feed
 * whose raw text is cached before parsing. Each feed passes through onSelectionChanged, which
 * rebuilds the header, footer, adapter and scroll handling. showLatest and showHot swap the
 * adapter's list, and loadMore appends pages to the tab that asked for them, with TabStatus
 * holding each tab's paging state.
 */
package com.netease.nieapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.VideoListAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.model.video.VideoFeed;
import com.netease.nieapp.model.video.VideoList;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.video.VideoDetailRequest;
import com.netease.nieapp.network.video.VideoListRequest;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.GameAgentStore;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.video.VideoListHeaderLayout;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class VideoListActivity extends BaseActivity {

    /**
     * These four colours are resolved once in onCreate. The toolbar and title colours get an alpha
     * while the banner scrolls away, and on Lollipop and later the two status bar colours are the
     * ends of the blend.
     */
    private int toolbarColor;

    private int titleColor;

    private int statusBarColor;

    private int statusBarDarkColor;

    // 当前显示的tab的状态
    // true: Latest, false Hot
    private boolean latestSelected = true;

    /**
     * Keeps paging state separately for each tab, so switching tabs does not lose a tab's loading,
     * error or finished state, and one tab's load does not block the other. Both fields start at
     * 0, which is IDLE.
     */
    private static class TabStatus {
        static final int IDLE = 0;
        static final int LOADING = 1;
        static final int ERROR = 2;
        static final int FINISHED = 3;
        public int latestStatus;
        public int hotStatus;
        public int getStatus(boolean latestSelected) {
            return latestSelected?latestStatus:hotStatus;
        }
        public void setStatus(boolean latestSelected, int status) {
            if(latestSelected){
                latestStatus = status;
            }else{
                hotStatus = status;
            }
        }
    }
    private TabStatus tabStatus = new TabStatus();
    private String gameCode;
    private VideoListAdapter adapter;
    /**
     * Holds the current feed. loadMore appends to its latestVideos and hotVideos lists, and
     * progressListener edits their play counts in place, so the adapter shows these same lists as
     * shared mutable state.
     */
    private VideoFeed videoResponse;
    /**
     * Rebuilt for every feed, and set to null when showError removes it, so the code that uses it
     * checks for null first.
     */
    private VideoListHeaderLayout headerLayout;
    private LoadingFooterView footerView;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.tab_shadow)
    View mTabShadow;
    @Bind(R.id.tabview)
    TabView mTabView;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.toolbar_shadow)
    View mToolbarShadow;
    /**
     * Swaps in the latest list while keeping the scroll position. It records the first visible
     * position and that row's top relative to the list padding, or 0 when there is no child; for
     * example, position 4 drawn 12 px above the padding gives offset -12. The position is restored
     * right away and again in a posted runnable, so it still holds after the list has handled the
     * data change.
     */
    private void showLatest() {
        latestSelected = true;
        final int firstVisible = mList.getFirstVisiblePosition();
        View v = mList.getChildAt(0);
        final int offset = (v == null) ? 0 : v.getTop() - mList.getPaddingTop();
        adapter.setVideos(videoResponse.latestVideos);
        mList.setSelectionFromTop(firstVisible, offset);
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setSelectionFromTop(firstVisible, offset);
            }
        });
        // Only the header strip is updated here; each click handler selects the matching tab in
        // the pinned strip itself.
        headerLayout.getTabView().setSelected(0);
        updateFooterState();
    }

    /**
     * Does the same as showLatest for the hot list, with the same scroll-keeping steps, and
     * selects tab index 1.
     */
    private void showHot() {
        latestSelected = false;
        final int firstVisible = mList.getFirstVisiblePosition();
        View v = mList.getChildAt(0);
        final int offset = (v == null) ? 0 : v.getTop() - mList.getPaddingTop();
        adapter.setVideos(videoResponse.hotVideos);
        mList.setSelectionFromTop(firstVisible, offset);
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setSelectionFromTop(firstVisible, offset);
            }
        });
        headerLayout.getTabView().setSelected(1);
        updateFooterState();
    }

    /**
     * Sets the footer to the same number as the selected tab's TabStatus constant. A value outside
     * the four constants leaves the footer unchanged.
     */
    private void updateFooterState(){
        switch (tabStatus.getStatus(latestSelected)){
            case TabStatus.LOADING:
                footerView.setState(1);
                break;
            case TabStatus.ERROR:
                footerView.setState(2);
                break;
            case TabStatus.FINISHED:
                footerView.setState(3);
                break;
            case TabStatus.IDLE:
                footerView.setState(0);
                break;
        }
    }

    /**
     * Shows the loading view only while no data adapter is shown. That means getAdapter is null,
     * or the wrapper holds a null adapter, as after the retry click's setAdapter(null). The cast
     * works because onSelectionChanged adds the header before setAdapter, so the list wraps any
     * adapter it is given.
     */
    private void fetchVideoList(final String gameCode) {
        if(mList.getAdapter() == null || ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter() == null){
            mLoadingView.setState(1);
        }
        VideoDetailRequest request = new VideoDetailRequest(gameCode, new Response.Listener<VideoFeed>() {
            @Override
            public void onResponse(VideoFeed response) {
                videoResponse = response;
                onSelectionChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(new ErrorToaster(getHostActivity()).getErrorMessage(error));
            }
        }){
            @Override
            protected VideoFeed parseResponse(String response) {
                return parseVideoFeed(response);
            }

            // Writes the raw response text to the cache before parsing. The key is the current
            // user id, game code, role id and feed URL, the same URL loadData uses for its cache
            // lookup.
            protected VideoFeed parseVideoFeed(String response){
                LoginUser user = LoginManager.getInstance().getCurrentUser();
                String roleId = GameAgentStore.getInstance().getRoleId(gameCode);
                final CacheStore store = CacheStore.getDefaultInstance();
                store.put(user == null ? null : user.userId, gameCode, roleId, ApiUrls.Endpoints.getShortcutGameVideosUrl(gameCode), response);
                return super.parseResponse(response);

            }
        };
        execute(request);
    }

    /**
     * Rebuilds the screen from videoResponse. It runs for a cached feed and again for the network
     * feed, so it first removes the old header and footer to keep them from stacking. Each run
     * resets to the latest tab and installs a new adapter and a new scroll listener.
     */
    private void onSelectionChanged(){

        // The title stays transparent and the status bar stays translucent until the scroll
        // handler or the no-banner branch below sets them.
        mToolbar.setTitleTextColor(Color.TRANSPARENT);
        
        if(DeviceUtils.isLollipop()) {
            ViewUtils2.setStatusBarColor(getWindow(), statusBarColor);
        }

        if(headerLayout != null) {
            mList.removeHeaderView(headerLayout);
        }
        headerLayout = new VideoListHeaderLayout(getHostActivity());
        // There are two tab strips: one inside the scrolling header and one, mTabView, pinned
        // under the toolbar. Each click calls showLatest or showHot, then selects the same index
        // in the other strip so both agree.
        headerLayout.getTabView().addTab(getString(R.string.latest), new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showLatest();
                mTabView.setSelected(0);
            }
        });
        headerLayout.getTabView().addTab(getString(R.string.hotest), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showHot();
                mTabView.setSelected(1);
            }
        });

        // The pinned strip outlives these rebuilds, so its old tabs must be cleared; the header
        // strip is new on every call.
        mTabView.clearTabs();
        mTabView.addTab(getString(R.string.latest), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showLatest();
                headerLayout.getTabView().setSelected(0);
            }
        });
        mTabView.addTab(getString(R.string.hotest), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showHot();
                headerLayout.getTabView().setSelected(1);
            }
        });
        // Header and footer are added before setAdapter below, so the list wraps the adapter in a
        // HeaderViewListAdapter, which fetchVideoList and progressListener unwrap. Passing false
        // makes these rows unselectable.
        mList.addHeaderView(headerLayout, null, false);
        if(footerView != null) {
            mList.removeFooterView(footerView);
        }
        footerView = new LoadingFooterView(getHostActivity());
        // The footer starts at 1, the same number updateFooterState uses for LOADING.
        footerView.setState(1);
        mList.addFooterView(footerView, null, false);

        mLoadingView.setState(0);

        // 服务器数据错误
        if(videoResponse.normalizeLists() == null){
            showError("服务器数据错误");
            return;
        }
        headerLayout.setVideos(getSupportFragmentManager(), videoResponse.bannerVideos);   //放置banner
        // A new feed always opens on the latest tab. tabStatus is not reset here, so each tab
        // keeps whatever paging state it already had.
        latestSelected = true;
        mTabView.setSelected(0);
        adapter = new VideoListAdapter();
        adapter.setVideos(videoResponse.latestVideos);
        mList.setAdapter(adapter);

        // With no banner there is nothing to fade, so the toolbar and pinned tabs are shown at
        // once. On Lollipop the toolbar margin that onCreate added for the full-screen layout is
        // set back to 0, the stable layout flag is set, and the status bar turns dark.
        if(videoResponse.bannerVideos.size() == 0){
            mToolbar.setVisibility(View.VISIBLE);//在没有banner的时候显示toolbar和tab
            if(DeviceUtils.isLollipop()) {
                ((RelativeLayout.LayoutParams)mToolbar.getLayoutParams()).topMargin = 0;
                ViewUtils2.setLayoutStableFlag(getWindow());
                ViewUtils2.setStatusBarColor(getWindow(), statusBarDarkColor);
            }
            mToolbar.setTitleTextColor(titleColor);
            mTabView.setVisibility(View.VISIBLE);
        }

        // Retry clicks call loadMore directly. Scroll-triggered loads run only when canLoadMore
        // finds the tab IDLE, so LOADING, ERROR and FINISHED all block them, and an ERROR tab is
        // left only through this retry.
        footerView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        LoadMoreScrollListener.OnLoadMoreListener onLoadMoreListener = new LoadMoreScrollListener.OnLoadMoreListener(){
            @Override
            protected void onLoadMore() {
                loadMore();
            }

            @Override
            protected boolean canLoadMore() {
                return tabStatus.getStatus(latestSelected) == TabStatus.IDLE;
            }
        };

        mList.setOnScrollListener(new LoadMoreScrollListener(30, onLoadMoreListener) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Fading is skipped when there is no banner, because the toolbar was already set
                // up above, and also after showError has set the header to null.
                if(videoResponse.bannerVideos.size() == 0 || headerLayout == null) {
                    return;
                }

                int scrollRange = 0;
                // A height of 0 means the header has not been laid out yet, so the toolbar gets
                // its solid colours for now.
                if(headerLayout.getHeight() != 0) {
                    // scrollRange is how far the header scrolls before its tab strip reaches the
                    // pinned strip's position: the header height minus both tab heights, minus the
                    // status bar on Lollipop. For example, 600 - 40 - 48 - 24 = 488.
                    scrollRange = headerLayout.getHeight() - getResources().getDimensionPixelOffset(R.dimen.tab_height_secondary) - getResources().getDimensionPixelOffset(R.dimen.tab_height);
                    if(DeviceUtils.isLollipop()){
                        scrollRange -= ViewUtils2.getStatusBarHeight(getHostActivity());
                    }
                } else {
                    mToolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.toolbar_bg, getTheme()));
            	    mToolbar.setTitleTextColor(titleColor);
                    return;
                }

                if (scrollRange == 0) {
                    return;
                }
                int alpha = 100;
                int toggleWeight = 100;
                int toggleAlpha = 100;
                // Once the header row has scrolled out of view, the first visible item is no
                // longer 0 and everything is fully opaque.
                if(firstVisibleItem != 0){
                    toggleWeight = 100;
                    toggleAlpha = 100;
                }else{
                    // Progress is how far the header top has moved up, as a percent of
                    // scrollRange, clamped to 0..100. A top of -244 with a range of 488 gives 50.
                    toggleAlpha = MathUtils.clampInt(-headerLayout.getTop() * 100 / scrollRange, 0, 100);
                    toggleWeight = MathUtils.clampInt(-headerLayout.getTop() * 100 / scrollRange, 0, 100);
                }
                // Turns the percent into an alpha from 0 to 255: 50 * 255 / 100 = 127.
                alpha = MathUtils.clampInt(toggleWeight * 255 / 100, 0, 255);

                mToolbar.setTitleTextColor(ColorUtils.combineAlphaAndColor(alpha, titleColor));
                mToolbar.setBackgroundColor(ColorUtils.combineAlphaAndColor(alpha, toolbarColor));
                if (DeviceUtils.isLollipop()){
                    // The blend fraction is toggleWeight / 100, so halfway between the translucent
                    // and dark colours in the example above.
                    ViewUtils2.setStatusBarColor(getWindow(), ColorUtils.blendColors(statusBarColor, statusBarDarkColor, toggleWeight / 100F));
                }
                // The pinned tabs and both shadows appear only at 100, when the header's strip
                // reaches the pinned position. The isShown checks keep each scroll event from
                // setting visibility again.
                if (toggleAlpha == 100) {
                    if(!mTabView.isShown()) {
                            mTabView.setVisibility(View.VISIBLE);
                            mToolbarShadow.setVisibility(View.VISIBLE);
                            mTabShadow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(mTabView.isShown()) {
                            mTabView.setVisibility(View.GONE);
                            mToolbarShadow.setVisibility(View.GONE);
                            mTabShadow.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fading no longer applies here, so this sets a solid toolbar and a dark status bar and shows
     * the message in the loading view. It also removes and nulls the header, so the scroll handler
     * skips fading and the next onSelectionChanged has nothing to remove.
     */
    private void showError(String message) {
        if(DeviceUtils.isLollipop()){
            ViewUtils2.setStatusBarColor(getWindow(), statusBarDarkColor);
        }
        mToolbar.setBackgroundColor(toolbarColor);
        mLoadingView.setFailed(message);
        if(headerLayout != null) {
            mList.removeHeaderView(headerLayout);
            headerLayout = null;
        }

    }

    /**
     * The "title" and "gameCode" extras are read back in onCreate. requestCode goes to the
     * BaseActivity helper.
     */
    public static void start(Context context, String title, String gameCode, Integer requestCode) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("gameCode", gameCode);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    /**
     * When a play broadcast arrives, this sets playCount to the reported value on the first
     * matching video in each list. A video can be in both lists, so both loops run. The shown
     * adapter is unwrapped from the header wrapper and notified only when something changed.
     */
    private GlobalBroadcastManager.PlayVideoReceiver progressListener = new GlobalBroadcastManager.PlayVideoReceiver() {
        @Override
        public void onPlayVideo(String videoId, int progress) {
            if(videoResponse != null) {
                boolean refresh = false;
                for (Video video : videoResponse.latestVideos) {
                    if (videoId.equals(video.id)) {
                        video.playCount = progress;
                        refresh = true;
                        break;
                    }
                }
                for (Video video : videoResponse.hotVideos) {
                    if(videoId.equals(video.id)){
                        video.playCount = progress;
                        refresh = true;
                        break;
                    }
                }
                if(refresh) {
                    ListAdapter listAdapter = mList.getAdapter();
                    if (listAdapter instanceof HeaderViewListAdapter) {
                        listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                    }
                    if (listAdapter instanceof VideoListAdapter) {
                        ((VideoListAdapter) listAdapter).notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * A cached feed is shown first when there is one, then a fetch runs if the device is online.
     * When offline and nothing has been shown (adapter still null), a network error is shown; if
     * the cache rendered, the cached list stays.
     */
    private void loadData(String gameCode) {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        String roleId = GameAgentStore.getInstance().getRoleId(gameCode);
        final CacheStore store = CacheStore.getDefaultInstance();

        String videoResp = store.getValue(user == null ? "" : user.userId, gameCode, roleId, ApiUrls.Endpoints.getShortcutGameVideosUrl(gameCode));
        if(videoResp != null) {
            videoResponse = new Gson().fromJson(videoResp, VideoFeed.class);
            onSelectionChanged();
        }
        if(NetworkUtils.isOnline()) {
            fetchVideoList(gameCode);
        } else {
            if(adapter == null) {
                showError(new ErrorToaster(getHostActivity()).getErrorMessage(new NetworkError()));
            }
        }
    }

    /**
     * Page size for loadMore. A page with fewer items than this marks the tab FINISHED.
     */
    private static final int LIMIT = 30;

    /**
     * Saves the selected tab in latest, so the response goes to the tab that asked even if the
     * user has switched. The UI changes only while isStillSelected holds. The offset is
     * adapter.getCount(), the items shown: with 30 loaded it requests offset 30 and limit 30, and
     * if 12 come back the tab holds 42 and is FINISHED.
     */
    private void loadMore() {
        footerView.setState(1);
        final boolean latest = latestSelected;
        tabStatus.setStatus(latest, TabStatus.LOADING);
        Response.Listener<VideoList> listener = new Response.Listener<VideoList>() {
            private boolean isStillSelected(){
                return latest == latestSelected;
            }
            @Override
            public void onResponse(VideoList response) {
                // Drops the result if the activity is already closing.
                if(isFinishing()){
                    return;
                }
                ServerResponse<VideoList> responseWrapper = new ServerResponse<VideoList>(response);
                // A response the server marks as unsuccessful counts as an error, the same as a
                // network failure.
                if(!responseWrapper.isSuccess()) {
                    tabStatus.setStatus(latest, TabStatus.ERROR);
                    if(isStillSelected()){
                        footerView.setState(2);
                    }
                    return;
                }
                // IDLE is set first and may be replaced by FINISHED below, so a full page leaves
                // the tab ready for its next load.
                tabStatus.setStatus(latest, TabStatus.IDLE);
                VideoList videoList = responseWrapper.getData();
                if(videoList.videos.size() > 0) {
                    if(latest) {
                        videoResponse.latestVideos.addAll(videoList.videos);
                        if(isStillSelected()){
                            adapter.setVideos(videoResponse.latestVideos);
                        }
                    }else {
                        videoResponse.hotVideos.addAll(videoList.videos);
                        if(isStillSelected()){
                            adapter.setVideos(videoResponse.hotVideos);
                        }
                    }
                }
                // An empty page is shorter than LIMIT too, so it also marks the tab FINISHED.
                if(videoList.videos.size() < LIMIT) {
                    tabStatus.setStatus(latest, TabStatus.FINISHED);
                }
                if(isStillSelected()){
                    updateFooterState();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isFinishing()){
                    return;
                }
                // Marks the requesting tab ERROR, then redraws the footer from the selected tab's
                // status.
                tabStatus.setStatus(latest, TabStatus.ERROR);
                updateFooterState();
            }
        };
        // The sort parameter is "new" for the latest tab and "hot" for the hot tab.
        VideoListRequest request = new VideoListRequest(gameCode, adapter.getCount(), LIMIT, latest?"new":"hot", listener, errorListener);
        execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");

        toolbarColor = ResourcesCompat.getColor(getResources(), R.color.toolbar_bg, getTheme());
        titleColor = ResourcesCompat.getColor(getResources(), R.color.toolbar_title, getTheme());
        statusBarColor = ResourcesCompat.getColor(getResources(), R.color.transparent_statusbar, getTheme());
        statusBarDarkColor = ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, getTheme());

        if(DeviceUtils.isLollipop()) {
            ((RelativeLayout.LayoutParams)mToolbar.getLayoutParams()).topMargin =
                    ViewUtils2.getStatusBarHeight(getHostActivity());
            ((RelativeLayout.LayoutParams)mLoadingView.getLayoutParams()).topMargin += ViewUtils2.getStatusBarHeight(getHostActivity());
            ViewUtils2.setFullscreenLayout(getWindow());
        }
        setupToolbar(mToolbar, title == null ? "视频" : title);
        // 返回
        mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });

        // Registered here and removed in onDestroy, so broadcasts stop when the activity goes
        // away.
        GlobalBroadcastManager.getInstance().registerPlayVideoReceiver(progressListener);

        gameCode = getIntent().getStringExtra("gameCode");


        this.mLoadingView.setOnRetryClickListener(new ThrottledClickListener(){
            @Override
            protected void onThrottledClick(View v) {
                // Clearing the adapter makes fetchVideoList show the loading view again during the
                // retry.
                mList.setAdapter(null);
                fetchVideoList(gameCode);
            }
        });
        loadData(gameCode);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{progressListener});
    }

}
