/*
 * Shows a paged list of lineups of one of four kinds, fixed by the type argument, with
 * pull-to-refresh, load-more at the bottom and a login prompt for the favourites kind. loadData
 * fetches the first page and replaces the adapter; loadMore appends the next page at the adapter's
 * current count. Both pick a request class by type and share the loading and hasMore flags, which
 * gate further loads and pull-to-refresh. Scroll direction is forwarded to a host implementing
 * LoadStateListener, and first-page outcomes for the newest kind go to a host implementing
 * HoverStateListener.
 */
package com.netease.nieapp.fragment.game.stzb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.stzb.LineUpAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.stzbfeed.HotestPageRequest;
import com.netease.nieapp.network.stzbfeed.ListPageRequest;
import com.netease.nieapp.network.stzbfeed.NewestPageRequest;
import com.netease.nieapp.network.stzbfeed.RecentPageRequest;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.HoverStateListener;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoadStateListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Collection;

public class LineUpListFragment extends BaseFragment {
    /**
     * Items requested per page. A shorter page means the end was reached; for example, 12 items
     * clears hasMore.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Values of the type argument; each one maps to one request class in loadData and loadMore.
     */
    private static final int BAN_TIME_LATEST = 0;
    private static final int BAN_TIME_NEWEST = 1;
    private static final int BAN_TIME_HOTEST = 2;
    private static final int BAN_TIME_FAVORITES = 3;

    @Bind(R.id.list) NiePullToRefreshListView mList;
    @Bind(R.id.anim) ParticleDiffusionAnimView mAnimView;
    @Bind(R.id.loading)  LoadingView mLoadingView;
    @Bind(R.id.login_layout) View mLoginLayout;
    @Bind(R.id.login_btn) Button mLoginButton;

    private LoadingFooterView footerView;

    private LineUpAdapter adapter;
    private int type;

    private LoadStateListener toolbarListener;
    private HoverStateListener loadListener;

    /**
     * True while a first-page or next-page request is in flight. It blocks load-more and is reset
     * in both the success and error listeners.
     */
    private boolean loading = false;
    /**
     * Starts true so the first scroll to the bottom may load; after each page it is set from
     * whether that page was full.
     */
    private boolean hasMore = true;

    /**
     * Registered in onViewCreated and unregistered in onDestroy. After a login it hides the prompt
     * and reloads the first page, which is how the favourites list fills after the login button
     * succeeds.
     */
    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser userInfo) {
            LineUpListFragment.this.mLoginLayout.setVisibility(View.GONE);
            loadData(false);
        }
    };

    /**
     * notifyScrollUp reports onLoadFinished and notifyScrollDown reports onLoadStarted to the
     * host. Both do nothing when the host doesn't implement LoadStateListener or has detached.
     */
    private void notifyScrollUp(){
        if(toolbarListener!=null){
            toolbarListener.onLoadFinished();
        }
    }

    private void notifyScrollDown(){
        if(toolbarListener!=null) {
            toolbarListener.onLoadStarted();
        }
    }

    /**
     * newLatestInstance uses BAN_TIME_NEWEST (NewestPageRequest), while newDefaultInstance uses
     * BAN_TIME_LATEST (RecentPageRequest).
     */
    public static LineUpListFragment newLatestInstance(){
        LineUpListFragment fragment = new LineUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", BAN_TIME_NEWEST);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LineUpListFragment newHottestInstance(){
        LineUpListFragment fragment = new LineUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", BAN_TIME_HOTEST);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LineUpListFragment newFavoriteInstance(){
        LineUpListFragment fragment = new LineUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", BAN_TIME_FAVORITES);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LineUpListFragment newDefaultInstance(){
        LineUpListFragment fragment = new LineUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", BAN_TIME_LATEST);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the next page and appends it, doing nothing until a first page has produced an
     * adapter. It sets loading and disables pull-to-refresh so a refresh cannot replace the
     * adapter in the middle of an append.
     */
    private void loadMore(){
        if(adapter == null){
            return;
        }

        loading = true;
        mList.setPullToRefreshEnabled(false);

        footerView.setState(1);

        // The offset is the number of rows already shown. For example, after two full pages it is
        // 60, so the request asks for 30 items starting at 60.
        int index = adapter.getCount();

        LoginUser user = LoginManager.getInstance().getCurrentUser();

        Response.Listener<LineupList> successListener = new Response.Listener<LineupList>() {
            @Override
            public void onResponse(LineupList response) {
                ServerResponse<LineupList> result = new ServerResponse<LineupList>(response);
                if(result.isSuccess()){
                    LineupList list = result.getData();
                    // Exactly PAGE_SIZE items counts as more. If the server had exactly that many
                    // left, the next request returns none and then clears hasMore.
                    LineUpListFragment.this.hasMore = list.lineups.size() == PAGE_SIZE;
                    if(!hasMore){
                        footerView.setState(3);
                    }else {
                        footerView.setState(0);
                    }

                    // An empty page leaves the existing rows untouched.
                    if(!list.lineups.isEmpty() && adapter!=null) {
                        adapter.appendItems((Collection) list.lineups);
                    }
                }else{
                    footerView.setFailed("服务器数据有误");
                }

                // Both success and bad-data outcomes reach this point, so load-more and
                // pull-to-refresh become usable again either way.
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                footerView.setFailed(getErrorMessage(error));
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };

        NieAppRequest<LineupList> request = null;
        switch(type){
            case BAN_TIME_LATEST:
                request = new RecentPageRequest(index, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_NEWEST:
                request = new NewestPageRequest(index, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_HOTEST:
                request = new HotestPageRequest(index, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_FAVORITES:
                request = new ListPageRequest(index, PAGE_SIZE, successListener, errorListener);
                break;
            default:
                break;
        }

        if(request == null) {
            return;
        }
        request.setLoginUser(user);
        sendRequest(request);
    }

    /**
     * Fetches the first page at offset 0 and replaces the whole adapter. isPullRefresh selects the
     * feedback: a pull refresh keeps existing rows and reports failure by toast, while other loads
     * use the full-screen LoadingView for progress and failure.
     */
    private void loadData(final boolean isPullRefresh) {
        //如果是收藏页面 则有可能未登录
        if (type == BAN_TIME_FAVORITES && LoginManager.getInstance().getCurrentUser() == null) {
            // Without a user, only the login prompt is shown: no request is sent, and loading is
            // left false.
            mLoginLayout.setVisibility(View.VISIBLE);
            return;
        }

        loading = true;
        mList.setPullToRefreshEnabled(false);

        // A pull refresh shows its own indicator, so the full-screen loading state is only set for
        // other loads.
        if (!isPullRefresh) {
            mLoadingView.setState(1);
        }

        LoginUser user = LoginManager.getInstance().getCurrentUser();

        Response.Listener<LineupList> successListener = new Response.Listener<LineupList>() {
            @Override
            public void onResponse(LineupList response) {
                ServerResponse<LineupList> result = new ServerResponse<LineupList>(response);

                if(result.isSuccess()){
                    LineupList lineupList = result.getData();

                    // An empty first page shows the empty message in the LoadingView; an adapter
                    // is still installed.
                    if(lineupList.lineups.isEmpty()){
                        mLoadingView.setEmpty("还没有内容哦，\n赶紧发一个");
                    }else{
                        mLoadingView.setState(0);
                    }
                    // The previous adapter's listeners are released before it is replaced, just as
                    // onDestroy does for the last adapter.
                    if(adapter != null) {
                        adapter.unregisterListeners();
                    }
                    adapter = new LineUpAdapter(lineupList.lineups, mAnimView);
                    // If the adapter later reports it has become empty, the LoadingView switches
                    // to state 3.
                    adapter.setOnEmptyListener(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.setState(3);
                        }
                    });
                    mList.setAdapter(adapter);
                    // Only the newest kind reports to the hover host: onSelectionChanged after a
                    // successful first page, and onHoverHide after a failure.
                    if(loadListener !=null && type == BAN_TIME_NEWEST){
                        loadListener.onSelectionChanged();
                    }
                    LineUpListFragment.this.hasMore = lineupList.lineups.size() == PAGE_SIZE;
                    if(!hasMore){
                        footerView.setState(3);
                    }else {
                        footerView.setState(0);
                    }
                }else{
                    // When a pull refresh fails with rows already on screen, the rows stay and a
                    // toast shows the error. With no rows, the LoadingView shows the failure and
                    // offers retry.
                    if(isPullRefresh && adapter!=null && adapter.getCount()!=0){
                        Toast.makeText(getContext(), "服务器数据有误", Toast.LENGTH_SHORT).show();
                    }else {
                        mLoadingView.setFailed("服务器数据有误");
                    }
                    if(loadListener !=null && type == BAN_TIME_NEWEST){
                        loadListener.onHoverHide();
                    }
                }

                // Completes the refresh gesture on every outcome, then releases the load gate.
                mList.onRefreshComplete();
                loading = false;
                mList.setPullToRefreshEnabled(true);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isPullRefresh && adapter!=null && adapter.getCount()!=0){
                    Toast.makeText(getContext(), getErrorMessage(error), Toast.LENGTH_SHORT).show();
                }else {
                    mLoadingView.setFailed(getErrorMessage(error));
                }

                mList.onRefreshComplete();
                loading = false;
                mList.setPullToRefreshEnabled(true);
                if(loadListener !=null && type == BAN_TIME_NEWEST){
                    loadListener.onHoverHide();
                }
            }
        };

        NieAppRequest<LineupList> request = null;
        switch(type) {
            case BAN_TIME_LATEST:
                // Uses the same type-to-request mapping as loadMore, always starting at offset 0.
                request = new RecentPageRequest(0, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_NEWEST:
                request = new NewestPageRequest(0, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_HOTEST:
                request = new HotestPageRequest(0, PAGE_SIZE, successListener, errorListener);
                break;
            case BAN_TIME_FAVORITES:
                request = new ListPageRequest(0, PAGE_SIZE, successListener, errorListener);
                break;
            default:
                break;
        }

        if(request == null) {
            return;
        }
        request.setLoginUser(user);
        sendRequest(request);
    }

    /**
     * Reloads only once an adapter exists, that is, after at least one successful first page.
     * Before that, retrying goes through the LoadingView.
     */
    public void refresh() {
        if(adapter != null){
            loadData(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lineup_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity may implement either listener. Both references are dropped in
        // onDetach, so callbacks stop once the host is detached.
        if(context instanceof LoadStateListener){
            toolbarListener = (LoadStateListener)context;
        }
        if(context instanceof HoverStateListener){
            loadListener = (HoverStateListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by one of the factories; a bare constructor leaves
        // getArguments null and fails here.
        type = getArguments().getInt("type");
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registration from onViewCreated and releases the current adapter's
        // listeners.
        LoginManager.getInstance().unregisterReceiver(loginListener);
        if(adapter != null) {
            adapter.unregisterListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        toolbarListener = null;
        loadListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer is added once per view creation, is not selectable, and starts in state 0.
        footerView = new LoadingFooterView(getContext());
        footerView.setState(0);
        mList.addFooterView(footerView, null, false);

        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadMore();
            }
        });

        // LoadMoreScrollListener calls onLoadMore near the end of the list. The extra check skips
        // loading while a request runs, after the last page, or while the footer is in state 2.
        mList.setOnScrollListener(new LoadMoreScrollListener(PAGE_SIZE, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                if (!loading && hasMore
                        && footerView.getState() != 2) {
                    loadMore();
                }
            }
        }) {
            private int lastFirstVisibleItem;
            private int lastTop;

            // Movement within the same first visible item counts only when its top edge shifts by
            // more than the system touch slop.
            private int touchSlop = ViewConfiguration.get(LineUpListFragment.this.getContext()).getScaledTouchSlop();

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                View list = view.getChildAt(0);
                int top = 0;
                if (list != null) {
                    top = list.getTop();
                }

                // For example, with the first item unchanged, top going from -10 to -40 and a slop
                // of 24, the shift of 30 exceeds the slop and top fell, so notifyScrollDown is
                // called. When the first visible index changes, direction comes from the index
                // alone.
                if (firstVisibleItem == lastFirstVisibleItem) {
                    if (Math.abs(top - lastTop) > touchSlop) {
                        if (top > lastTop) {
                            notifyScrollUp();
                        } else if (top < lastTop) {
                            notifyScrollDown();
                        }
                    }
                } else {
                    if (firstVisibleItem < lastFirstVisibleItem) {
                        notifyScrollUp();
                    } else {
                        notifyScrollDown();
                    }
                }

                // Saved for the next callback; the first callback compares against 0 and 0.
                lastTop = top;
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadData(false);
            }
        });

        // The login callbacks do nothing here; the reload after login comes from loginListener.
        mLoginButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser userInfo) {

                    }

                    @Override
                    public void onLogout() {

                    }
                });
            }
        });

        // The receiver is registered before the first load. loadData(false) then fetches the first
        // page, or shows the login prompt for favourites without a user.
        LoginManager.getInstance().registerReceiver(loginListener);
        loadData(false);
    }
}
