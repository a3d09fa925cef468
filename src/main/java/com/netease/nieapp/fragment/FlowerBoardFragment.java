/*
 * Shows a paged ranking of users by flowers received; the host activity does every network load
 * through FlowerBoardCallbacks and hands results back through the public load methods.
 * setupContent builds the footer, filter bar, header and adapter from the current
 * FlowerBoardResponse, or shows an empty state chosen by login and certification status. getParams
 * keeps one mutable request parameter list whose start value always equals the number of loaded
 * rows, so load-more continues after them. Sending a flower plays an overlay animation, moves the
 * row up past rows with fewer flowers, then broadcasts the send. The fragment's own broadcast
 * receiver recognises its own send by timestamp and skips it, while sends made elsewhere bump and
 * reorder the matching row.
 */
package com.netease.nieapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.NetworkError;
import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.DiamondsExchangeFlowerActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.flowerboard.FlowerBoard;
import com.netease.nieapp.model.flowerboard.FlowerBoardResponse;
import com.netease.nieapp.model.leaderboard.Choice;
import com.netease.nieapp.model.leaderboard.Param;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.FlowerSendFromBoardEvent;
import com.netease.nieapp.analytics.event.FrUserHomePageEvent;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.flower.FlowerBoardHeaderView;
import com.netease.nieapp.view.flower.FlowerBoardSendFlowerAnimView;
import com.netease.nieapp.view.leaderboard.LeaderboardParamsView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlowerBoardFragment extends BaseFragment {

    @Bind(R.id.list)
    NiePullToRefreshListView mList;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.params_view)
    LeaderboardParamsView mParamsView;

    @Bind(R.id.tab_shadow)
    View mTabShadow;

    @Bind(R.id.send_flower_anim_view)
    FlowerBoardSendFlowerAnimView mSendFlowerAnimView;

    @Bind(R.id.empty_view)
    View mEmptyView;

    @Bind(R.id.empty_text)
    TextView mEmptyText;

    @Bind(R.id.empty_button)
    Button mEmptyButton;
    
    /**
     * Created only in setupContent when the board is non-empty; it wraps response.boards itself,
     * so null means no rows have been shown yet.
     */
    private FlowerBoardAdapter adapter;
    private FlowerBoardResponse response;
    private FlowerBoardHeaderView headerView;
    private LoadingFooterView footerView;
    /**
     * Built on the first getParams call and mutated in place after that: start is rewritten on
     * each call and filter values are rewritten on each selection.
     */
    private ArrayList<NieAppRequest.Param> params;
    /**
     * Taken from the arguments or saved state, replaced by currentCategory on each successful
     * load, and passed to loadMore.
     */
    private String category;

    private FlowerBoardCallbacks callbacks;
    /**
     * Set when pull-to-refresh or a login change asks the host to reload, and cleared by either
     * load result and by a filter change; isRefreshing exposes it.
     */
    private boolean refreshing;

    /**
     * Lets only one load-more request be pending at a time; loadMorePosts sets it, and
     * onMoreLoaded or onLoadMoreFailed clears it.
     */
    private boolean loadingMore = false;
    /**
     * Becomes false when a page comes back empty or the whole board is empty, and onLoadSuccess
     * sets it true again.
     */
    private boolean hasMore = true;
    /**
     * Adapter position whose flower count animates on its next bind instead of being set directly;
     * -1 means none. After a send it stays on that position until a later send moves it.
     */
    private int highlightPosition = -1;
    /**
     * Send times this fragment has broadcast itself. flowerReceiver removes a matching entry and
     * ignores that broadcast, because the send animation has already changed the list.
     */
    private ArrayList<Long> pendingSendTimes = new ArrayList<>();

    /**
     * Stores the response and its category under the two keys that onCreate reads back. With a
     * null response no category is stored, and no content is built until onLoadSuccess delivers a
     * board.
     */
    public static FlowerBoardFragment newInstance(FlowerBoardResponse response) {
        FlowerBoardFragment fragment = new FlowerBoardFragment();
        Bundle args = new Bundle();
        args.putParcelable("flower_board_response", response);
        if (response != null) {
            args.putString("category", response.currentCategory);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stands between a row's send button and the animation: it requires a logged-in user, a
     * positive remaining flower count and a target other than that user.
     */
    private OnSendFlowerListener sendListener = new OnSendFlowerListener() {
        @Override
        public void onSendFlower(int position) {
            final LoginUser user = LoginManager.getInstance().getCurrentUser();
            // Without a user, the tap starts the login flow and is then dropped; no send is queued
            // for after login.
            if (user == null) {
                LoginManager.getInstance().ensureLogin(getActivity(), null);
                return;
            }

            // With no flowers left, the diamond exchange screen opens when
            // AppConstants.debugEnabled is set; otherwise a toast says today's flowers are used
            // up.
            if (FlowerRewardHelper.getFlowers() <= 0) {
                if (AppConstants.debugEnabled) {
                    DiamondsExchangeFlowerActivity.launch(getActivity());
                } else {
                    Toast.makeText(getActivity(), "今天的鲜花已送完，明天继续送吧", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // position is the adapter index that getView passed to the holder. Sends to oneself
            // are ignored here as well, in case the login changed after bind disabled the row's
            // own button.
            final User targetUser = adapter.getItems().get(position).user;
            if (!user.userId.equals(targetUser.userId)) {
                sendFlowerAt(position);
            }
        }
    };

    /**
     * Any login or logout reloads the whole board, because the header, the empty state and the row
     * that has its send button disabled all depend on who is logged in.
     */
    private LoginManager.LoginReceiver userListener = new LoginManager.LoginReceiver() {
        private void reloadBoard() {
            refreshing = true;
            // This receiver is unregistered in onDestroyView, which runs before onDetach clears
            // callbacks, so callbacks is set whenever this runs.
            callbacks.onRefresh();
        }

        @Override
        public void onLoginSuccess(LoginUser user) {
            reloadBoard();
        }

        @Override
        public void onLogout() {
            reloadBoard();
        }
    };

    private GlobalBroadcastManager.SendFlowerReceiver flowerReceiver = new GlobalBroadcastManager.SendFlowerReceiver() {
        @Override
        protected void onFlowerSent(String userId, long sendTime) {
            // pendingSendTimes.get(i) is unboxed for the ==, so timestamp values are compared
            // rather than Long objects, and remove(i) takes the int-index overload. A matching
            // entry is our own echo: consume it and stop.
            for (int i = 0; i < pendingSendTimes.size(); i++) {
                if (pendingSendTimes.get(i) == sendTime) {
                    pendingSendTimes.remove(i);
                    return;
                }
            }
            // Nothing to update while no board rows are shown.
            if (adapter == null) {
                return;
            }

            ArrayList<FlowerBoard> list = adapter.getItems();
            int itemCount = list.size();
            int itemIndex = -1;
            for (int i = 0; i < itemCount; i++) {
                if (list.get(i).user.userId.equals(userId)) {
                    itemIndex = i;
                    break;
                }
            }
            if (itemIndex != -1) {
                // found it on list
                FlowerBoard board = list.get(itemIndex);
                // Move the row up past every row whose count is below the new count (count + 1).
                // Example: counts [9, 5, 5, 5] and the user at index 3 gets a flower, giving 6;
                // both 5s are passed, 9 is not, and the row lands at index 1. With counts [9, 5,
                // 5, 4], 5 does not pass 5, so the row stays where it is.
                int i = itemIndex;
                while (i > 0 && list.get(i - 1).count < board.count + 1) {
                    i--;
                }
                if (i != itemIndex) {
                    list.remove(itemIndex);
                    list.add(i, board);
                }
                // Incremented only after the move, because the loop above compared against count +
                // 1.
                board.count++;
                adapter.notifyDataSetChanged();
            }
        }
    };

    // refreshes the list when the flower count changes
    private GlobalBroadcastManager.FlowersCountReceiver refreshReceiver = new GlobalBroadcastManager.FlowersCountReceiver() {
        @Override
        protected void onFlowersCount(int flowerCount) {
            // adapter is null until a non-empty board has been set up; a rebind picks up the
            // latest state because rows read counts and the current user at bind time.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The receivers are registered here and released in onDestroyView, so they only run while
     * mList and the bound views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flower_board, container, false);
        ButterKnife.bind(this, view);
        LoginManager.getInstance().registerReceiver(userListener);
        GlobalBroadcastManager.getInstance().registerSendFlowerReceiver(flowerReceiver);
        GlobalBroadcastManager.getInstance().registerFlowersCountReceiver(refreshReceiver);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry on the full-screen loading view asks the host for a selection reload, not a pull
        // refresh, so refreshing stays unchanged.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                callbacks.onSelectionChanged();
            }
        });

        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                callbacks.onRefresh();
            }
        });

        LoadMoreScrollListener loadingListener = new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadMorePosts();
            }

            @Override
            protected boolean canLoadMore() {
                // Load-more is blocked while a request is pending, after the last page, before the
                // footer exists, while the footer is in state 2, and while the list has no rows.
                return !loadingMore && hasMore && footerView != null && footerView.getState() != 2
                        && adapter != null && adapter.getCount() != 0;
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mList.setOnScrollListener(new AppImageLoader.ScrollPauseListener(true, true, loadingListener));
        } else {
            mList.setOnScrollListener(loadingListener);
        }

        // Content is built only when a response came from the arguments or saved state; otherwise
        // onLoadSuccess builds it later.
        if (hasResponse()) {
            setupContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.getInstance().unregisterReceiver(userListener);
        // Both global receivers are removed in one call, matching the two registered in
        // onCreateView.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{flowerReceiver, refreshReceiver});
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FlowerBoardCallbacks; a failing cast is rethrown with a
        // message naming the activity class.
        try {
            callbacks = (FlowerBoardCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.getClass().getName()
                            + " should implement the "
                            + FlowerBoardCallbacks.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // loadMorePosts and the filter listener check for null, but the retry, refresh and login
        // paths call callbacks without a check.
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sendAnimating is static and shared by all instances, and holder.bind hides a row while
        // it is set; clearing it here stops a new instance from hiding a row because an earlier
        // instance left an animation in progress.
        sendAnimating = false;
        // Saved state takes precedence over the arguments, so a board loaded after creation
        // survives recreation. The else branch requires the arguments that newInstance sets, since
        // getArguments() would otherwise be null.
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable("flower_board_response");
            category = savedInstanceState.getString("category");
        } else {
            response = getArguments().getParcelable("flower_board_response");
            category = getArguments().getString("category");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // response is the same object whose boards list the adapter reorders and extends, so the
        // saved board includes sends and appended pages.
        outState.putParcelable("flower_board_response", response);
        outState.putString("category", category);
    }

    /**
     * Replaces the whole board and lets paging resume. With a null response the old board is
     * dropped, refreshing is still cleared, and the pull-to-refresh indicator is left running.
     */
    public void onLoadSuccess(FlowerBoardResponse response) {
        refreshing = false;
        this.response = response;
        hasMore = true;
        if (hasResponse()) {
            category = response.currentCategory;
            setupContent();
            mList.onRefreshComplete();
        }
    }

    public void onLoadFailed(String message) {
        refreshing = false;
        mList.onRefreshComplete();
        // The error goes to the full-screen loading view when no rows are shown, otherwise to the
        // footer. adapter exists only after setupContent has created footerView, so footerView is
        // set in the else branch.
        if (adapter == null || adapter.getCount() == 0) {
            mLoadingView.setFailed(message);
        } else {
            footerView.setFailed(message);
        }
    }

    public void showLoading(boolean refreshing) {
        // The view may not be bound yet when the host calls this, so the call is skipped while
        // mLoadingView is null.
        if (mLoadingView != null) {
            if (refreshing) {
                mLoadingView.setState(0);
            } else {
                mLoadingView.setLoading(true);
            }
        }
    }

    /**
     * An empty page marks the end: footer state 3 is set, and canLoadMore stays false until
     * onLoadSuccess sets hasMore again. A non-empty page is appended, which also moves start
     * forward on the next getParams call.
     */
    public void onMoreLoaded(FlowerBoardResponse response) {
        if (response.boards.size() == 0) {
            hasMore = false;
            footerView.setState(3);
        } else {
            adapter.addItems(response.boards);
        }
        loadingMore = false;
    }

    public void onLoadMoreFailed(String message) {
        // The footer is null if the board was never built.
        if (footerView != null) {
            footerView.setFailed(message);
        }
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void setupContent() {
        // The footer is added only once per list, so later loads and filter changes reuse it. It
        // is not selectable, and its retry calls loadMorePosts directly without the canLoadMore
        // checks.
        if (mList.getFooterViewsCount() == 0) {
            footerView = new LoadingFooterView(getActivity());
            mList.addFooterView(footerView, null, false);
            footerView.setOnRetryListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadMorePosts();
                }
            });
        }

       // Once the filter bar is laid out, its height becomes the list's top margin so the list
       // sits below it, and the shadow shows only when that height is positive. The listener
       // removes itself first so it runs once per setupContent call.
       mParamsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               ViewUtils2.removeGlobalLayoutListenerCompat(mParamsView, this);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mList.getLayoutParams();
                lp.topMargin = mParamsView.getHeight();
                mList.setLayoutParams(lp);
               if (lp.topMargin > 0) {
                    mTabShadow.setVisibility(View.VISIBLE);
                } else {
                    mTabShadow.setVisibility(View.GONE);
                }
            }
        });

        mParamsView.bindParams(response.params.toArray(new Param[response.params.size()]), new LeaderboardParamsView.OnParamSelectedListener() {
            @Override
            public void onParamSelected(String paramName, Choice choice) {
                if(callbacks != null) {
                    boolean changed = false;
                    // getParams also rewrites start from the rows still present; since every later
                    // getParams call recomputes start, that value does not outlast the clear
                    // below. The call also creates params, so the add below never sees null.
                    for (NieAppRequest.Param param : getParams()) {
                        if (param.getName().equals(paramName)) {
                            param.setValue(choice.value);
                            changed = true;
                            break;
                        }
                    }
                    if (!changed) {
                        // not in list somehow? add it anyway
                        params.add(new NieAppRequest.Param(paramName, choice.value));
                    }
                    //clear old data from adapter
                    if (adapter != null) {
                        adapter.clear();
                    }
                    // A filter change counts as a fresh selection, so isRefreshing reports false
                    // for this reload.
                    refreshing = false;
                    mEmptyView.setVisibility(View.GONE);
                    callbacks.onParamsChanged();
                }
            }
        });

        LoginUser user = LoginManager.getInstance().getCurrentUser();

        // An empty board ends paging. The empty view depends on login state, and the list is
        // hidden, which also hides its footer and scroll-triggered loading.
        if (response.boards.size() == 0) {
            hasMore = false;
            if (user == null)
                showNotLoggedInState();
            else
                showEmptyState(user);
            mList.setVisibility(View.GONE);
        } else {
            mList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The header is created once and reused across reloads. Its content depends on the
            // user: no user gives the login prompt; "pass" with received data gives the rank, or
            // the not-on-board view when place is 0 or less; "init" gives pending review; anything
            // else, including "pass" without received data, gives the certification prompt.
            if (headerView == null) {
                headerView = new FlowerBoardHeaderView(getContext(), null, 0);
                mList.addHeaderView(headerView);
            }
            if (user == null) {
                headerView.showLoginPrompt();
            } else if ("pass".equals(user.statusCert) && response.received != null){
                if (response.received.place <= 0) {
                    headerView.setNotOnBoard(response.received.total);
                } else {
                    headerView.showRank(response.received.total, response.received.place);
                }
            } else if ("init".equals(user.statusCert)){
                headerView.showPendingReview();
            }else {
                headerView.showCertificationPrompt();
            }
            // The adapter wraps response.boards itself, so later reorders, appends and clears
            // change the response that onSaveInstanceState saves.
            adapter = new FlowerBoardAdapter(response.boards, sendListener);
            mList.setAdapter(adapter);
        }
    }

    /**
     * Empty board with no user: the button starts login; a logged-in user whose statusCert is
     * empty or "reject" is sent to certification, and the empty text is then switched to that
     * user's state. userListener also reloads the board on the same login.
     */
    private void showNotLoggedInState() {
        mEmptyText.setText("开通真人认证，竞争排行赢大奖");
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser user) {
                        if ("".equals(user.statusCert) || "reject".equals(user.statusCert)){
                            CertificationActivity.launchForUser(user, getActivity());
                        }
                        showEmptyState(user);
                    }

                    @Override
                    public void onLogout() {

                    }
                });
            }
        });
        mEmptyView.setVisibility(View.VISIBLE);
        // Clears rows left from an earlier non-empty board, which also empties that board's list.
        if(adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Empty "" or "reject" statuses offer certification through the button, while "pass" and
     * "init" show text only. Any other value leaves the text and button as they were but still
     * shows the empty view, and a null statusCert makes the String switch throw.
     */
    private void showEmptyState(final LoginUser user) {
        switch (user.statusCert) {
            case "":
            case "reject":
                mEmptyText.setText("开通真人认证，竞争排行赢大奖");
                mEmptyButton.setVisibility(View.VISIBLE);
                mEmptyButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        CertificationActivity.launchForUser(user, getActivity());
                    }
                });
                break;
            case "pass":
                mEmptyText.setText("竞争排行赢大奖");
                mEmptyButton.setVisibility(View.GONE);
                break;
            case "init":
                mEmptyText.setText("认证审核中，即将上榜...");
                mEmptyButton.setVisibility(View.GONE);
                break;
        }

        mEmptyView.setVisibility(View.VISIBLE);
        if(adapter != null) {
            adapter.clear();
        }
    }

    /**
     * loadingMore is set before the request goes out, so the scroll listener cannot start a second
     * one; the footer shows state 1 while the request is pending.
     */
    private void loadMorePosts() {
        loadingMore = true;
        if (footerView != null) {
            footerView.setState(1);
        }
        if (callbacks != null) {
            callbacks.loadMore(category);
        }
    }

    /**
     * Returns the same mutable list on every call. The first call adds start, span 30 and each
     * filter's current value from the response; later calls only rewrite start to the row count,
     * adding it if missing, so with 45 rows loaded start is "45". If the first call comes before
     * any response, filter values are never added in bulk, and only onParamSelected appends them
     * one at a time.
     */
    public ArrayList<NieAppRequest.Param> getParams() {
        if (params != null) {
            boolean start = false;
            for (NieAppRequest.Param param : params) {
                if (param.getName().equals("start")) {
                    // start has changed, reset it
                    param.setValue(adapter == null ? "0" : String.valueOf(adapter.getCount()));
                    start = true;
                    break;
                }
            }
            if (!start) {
                // for some reason [start] wasn't stored
                params.add(new NieAppRequest.Param("start", adapter == null ? "0" : String.valueOf(adapter.getCount())));
            }
        } else {
            params = new ArrayList<>();
            params.add(new NieAppRequest.Param("start", adapter == null ? "0" : String.valueOf(adapter.getCount())));
            params.add(new NieAppRequest.Param("span", String.valueOf(30)));
            if(response != null) {
                for (Param param : response.params) {
                    params.add(new NieAppRequest.Param(param.name, param.current));
                }
            }
        }
        return params;
    }

    public String getCategory() {
        return category;
    }

    public boolean hasResponse() {
        return response != null;
    }

    /**
     * Holds one row's views and is stored as the row view's tag, so getView can reuse it for a
     * recycled view and sendFlowerAt can reach it from a visible child.
     */
    public static class FlowerBoardViewHolder {
        @Bind(R.id.rank)
        TextView rank;

        @Bind(R.id.crown_type_area)
        View crownTypeArea;

        @Bind(R.id.crown_img)
        ImageView crownImage;

        @Bind(R.id.avatar_type_area)
        View avatarTypeArea;

        @Bind(R.id.game_icons_container)
        View gameIconContainer;

        @Bind(R.id.manifesto_text)
        TextView manifesto;

        @Bind(R.id.nickname)
        TextView nickname;

        @Bind(R.id.send_flower_btn)
        Button sendFlowerBtn;

        @Bind(R.id.flower_count)
        TimelyDigitsView flowerCount;

        @Bind(R.id.flower_image)
        ImageView flowerImage;

        @Bind({R.id.avatar1, R.id.avatar2})
        List<HeadIconImageView> avatars;

        @Bind({R.id.avatar_info1, R.id.avatar_info2})
        List<View> avatarInfos;

        @Bind({R.id.img_number1, R.id.img_number2})
        List<TextView> imageNumbers;

        @Bind({R.id.image_audio_divider1, R.id.image_audio_divider2})
        List<View> dividers;

        @Bind({R.id.audio_icon1, R.id.audio_icon2})
        List<View> audioIcons;

        @Bind({R.id.game_icon1, R.id.game_icon2, R.id.game_icon3,R.id.game_icon4})
        List<ImageView> gameIcons;

        public View itemView;

        public FlowerBoardViewHolder(View itemView) {
            super();
            // Views are bound before the holder is tagged onto the row, so any code that reads the
            // tag finds a holder with all its fields set.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setTag(this);
        }

        /**
         * Alpha and translation are reset because the send animations change them on the visible
         * row views, which are then recycled for other positions.
         */
        public void bind(final FlowerBoard board, final int position, final OnSendFlowerListener listener, boolean remain) {
            itemView.setAlpha(1);
            itemView.setTranslationY(0);

            // The rank shown is 1-based: position 0 shows "1". Locale.ENGLISH keeps the digits
            // Western whatever the device locale.
            rank.setText(String.format(Locale.ENGLISH, "%d", position + 1));

            // Positions 0 to 2 use the crown layout with gold, silver or copper and index 0 of
            // each view list; all later positions use the avatar layout and index 1.
            if(position <= 2){
                crownTypeArea.setVisibility(View.VISIBLE);
                avatarTypeArea.setVisibility(View.GONE);
                switch (position){
                    case 0:
                        crownImage.setImageResource(R.drawable.ic_crown_gold);
                        break;
                    case 1:
                        crownImage.setImageResource(R.drawable.ic_crown_silver);
                        break;
                    case 2:
                        crownImage.setImageResource(R.drawable.ic_crown_copper);
                        break;
                }
                AppImageLoader.getInstance().displayImage(
                        ImageUrls.defaultImageUrl(board.user.avatar),
                        avatars.get(0),
                        AppImageLoader.getInstance().getAvatarOptions());
                imageNumbers.get(0).setText(String.valueOf(board.userImagesCount));
                if(board.user.audio == null){
                    dividers.get(0).setVisibility(View.GONE);
                    audioIcons.get(0).setVisibility(View.GONE);
                }else{
                    dividers.get(0).setVisibility(View.VISIBLE);
                    audioIcons.get(0).setVisibility(View.VISIBLE);
                }
            }else{
                crownTypeArea.setVisibility(View.GONE);
                avatarTypeArea.setVisibility(View.VISIBLE);
                AppImageLoader.getInstance().displayImage(
                        ImageUrls.defaultImageUrl(board.user.avatar),
                        avatars.get(1),
                        AppImageLoader.getInstance().getAvatarOptions());
                imageNumbers.get(1).setText(String.valueOf(board.userImagesCount));
                if(board.user.audio == null){
                    dividers.get(1).setVisibility(View.GONE);
                    audioIcons.get(1).setVisibility(View.GONE);
                }else{
                    dividers.get(1).setVisibility(View.VISIBLE);
                    audioIcons.get(1).setVisibility(View.VISIBLE);
                }
            }

            // Shows up to four game icons, with URLs sized from the first icon's layout params.
            // Unused slots are made INVISIBLE rather than GONE, so they still take up space.
            if (board.games.size() == 0) {
                gameIconContainer.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = gameIcons.get(0).getLayoutParams();
                int i;
                for (i = 0; i < board.games.size() && i < 4; i++) {
                    gameIcons.get(i).setVisibility(View.VISIBLE);
                    String gameIconUrl = ImageUrls.buildUrl(board.games.get(i).icon, layoutParams.width, layoutParams.height);
                    AppImageLoader.getInstance().displayImage(gameIconUrl, gameIcons.get(i));
                }
                for (; i < 4; i++) {
                    gameIcons.get(i).setVisibility(View.INVISIBLE);
                }
                gameIconContainer.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(board.user.manifesto)) {
                manifesto.setVisibility(View.GONE);
            } else {
                EmojiUtils.setEmojiText(manifesto, board.user.manifesto);
                manifesto.setVisibility(View.VISIBLE);
            }

            nickname.setText(board.user.nickname);

            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            // On the user's own row the button is disabled and its listener removed; the else
            // branch re-enables it, because a recycled view may come from the user's own row.
            if (currentUser != null && currentUser.userId.equals(board.user.userId)) {
                sendFlowerBtn.setOnClickListener(null);
                sendFlowerBtn.setEnabled(false);
            } else {
                sendFlowerBtn.setEnabled(true);
                sendFlowerBtn.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        // When offline the tap shows a network error and never reaches the
                        // listener or the analytics event.
                        if (!NetworkUtils.isOnline()) {
                            new ErrorToaster(sendFlowerBtn.getContext()).showError(new NetworkError());
                        } else if (listener != null) {
                            AnalyticsTracker.trackEvent(new FlowerSendFromBoardEvent());
                            listener.onSendFlower(position);
                        }
                    }
                });
            }

            // remain is true only for highlightPosition, so only that row's counter animates, over
            // 250 ms; all other rows set their digits directly.
            if (remain) {
                flowerCount.animateDigits(board.count, 250L);
            } else {
                flowerCount.setDigits(board.count);
            }

            // sendAnimating and sendAnimPosition are static fields of the outer class, which this
            // static holder can read; while they are set, the row at the target position stays
            // hidden and the overlay card stands in for it.
            if (sendAnimating && position == sendAnimPosition) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    AnalyticsTracker.trackEvent(new FrUserHomePageEvent());
                    UserHomePageActivity.start(avatars.get(0).getContext(), board.user.userId,
                            true);
                }
            });
        }
    }

    /**
     * Backed directly by the list it is given; clear and addItems change that list in place and
     * then notify the list view. Item ids are positions, so a row's id changes when it moves.
     */
    class FlowerBoardAdapter extends BaseAdapter {
        private ArrayList<FlowerBoard> items;
        private OnSendFlowerListener listener;

        private FlowerBoardAdapter(ArrayList<FlowerBoard> items, OnSendFlowerListener listener) {
            this.items = items;
            this.listener = listener;
        }

        public ArrayList<FlowerBoard> getItems() {
            return items;
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        public void addItems(ArrayList<FlowerBoard> items1) {
            items.addAll(items1);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlowerBoardViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flower_board, parent, false);
                holder = new FlowerBoardViewHolder(convertView);
            } else {
                holder = (FlowerBoardViewHolder) convertView.getTag();
            }
            // Passes the highlight flag so that only the row that just received a flower animates
            // its counter.
            holder.bind(items.get(position), position, listener, highlightPosition == position);
            return convertView;
        }
    }

    /**
     * Shared animation state that holder.bind reads to hide the target row; it is static, so it
     * applies to every instance of this fragment.
     */
    private static int sendAnimPosition;
    private static boolean sendAnimating;

    // First visible position and top of the first child seen by the previous poll.
    private int pollFirst = -1;
    private int pollTop;

    /**
     * Turns the adapter position into a child index: position minus the first visible list
     * position plus the header count. Example: first visible 3, one header, position 5 gives child
     * 3.
     */
    private void sendFlowerAt(final int position) {
        final ArrayList<FlowerBoard> items = adapter.getItems();
        final FlowerBoard board = items.get(position);
        final int childPos = position - mList.getFirstVisiblePosition() + mList.getHeaderViewsCount();
        final View child = mList.getChildAt(childPos);

        // A row that is off screen or has no holder tag is ignored, and no flower is sent.
        if (child == null) {
            return;
        }
        final Object tag = child.getTag();
        if (tag == null || !(tag instanceof FlowerBoardViewHolder)) {
            return;
        }

        FlowerBoardViewHolder holder = (FlowerBoardViewHolder) tag;
        // The flower flies from the row's button to its flower image; only when that finishes is
        // the reward applied and the count changed.
        mSendFlowerAnimView.sendFlower(holder.sendFlowerBtn, holder.flowerImage, new FlowerBoardSendFlowerAnimView.OnFinishListener() {
            @Override
            public void onFinish() {
                FlowerRewardHelper.rewardFlowers(board.user.userId);
                // If the row above already has at least count + 1, the row keeps its place.
                // Example: above 7 and this 6 becomes 7, so only the count changes. Otherwise the
                // row must move up, which animateSendFlowerAt handles.
                if (position == 0 || items.get(position - 1).count >= board.count + 1) {
                    // number same, or none before, just update
                    board.count++;
                    highlightPosition = position;
                    adapter.notifyDataSetChanged();
                    mSendFlowerAnimView.setVisibility(View.GONE);
                    // The broadcast goes out after the local update, and its timestamp lets
                    // flowerReceiver skip the echo.
                    sendFlower(board.user.userId);
                } else {
                    // hard case, animate it
                    animateSendFlowerAt(position, childPos, child);
                }
            }
        });
    }

    /**
     * Reached only when the row above has fewer than count + 1 flowers, so position is at least 1
     * and the row moves up.
     */
    private void animateSendFlowerAt(final int position, final int childPos, final View child) {
        // every item on board is the same height
        final ArrayList<FlowerBoard> items = adapter.getItems();
        final FlowerBoard board = items.get(position);
        final int[] location = new int[2];
        int i = position - 1;
        if (i < 0) {
            // never here
            return;
        }

        // Finds the target with the same rule as flowerReceiver. Example: counts [10, 6, 5, 5]
        // with the sender at 3 gives a new count of 6; the 5 at index 2 is passed, the 6 at index
        // 1 is not, so targetPosition is 2.
        while (i >= 0 && items.get(i).count < board.count + 1) {
            i--;
        }
        final int targetPosition = i + 1;

        // The target counts as on screen when its adapter index is past the first visible adapter
        // row, or when it is that row and its top is exactly 0.
        boolean inView = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount() < targetPosition ? true :
                mList.getFirstVisiblePosition() - mList.getHeaderViewsCount() == targetPosition &&
                        mList.getChildAt(0).getTop() == 0 ? true : false;
        if (inView) {
            // receiver is visible, no need to scroll
            // move board items directly with card animation
            // then slide other items after target
            AnimatorSet slideItem = createTranslateAnimator(targetPosition - mList.getFirstVisiblePosition() + mList.getHeaderViewsCount(), childPos - 1,
                    0, child.getHeight());
            slideItem.setStartDelay(50);

            Animator cardAnimator = mSendFlowerAnimView.createBoardItemAnimator(board, position, child);
            Animator slideAnimator = mSendFlowerAnimView.createItemSlideAnimator((targetPosition - position) * child.getHeight());
            AnimatorSet boardCardAnimator = new AnimatorSet();
            boardCardAnimator.playSequentially(cardAnimator, slideAnimator);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(boardCardAnimator, slideItem);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The real row is hidden while the overlay card represents it.
                    child.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the data is changed to match what the animation showed;
                    // translations are cleared because the rebind draws rows in their new order.
                    board.count++;
                    items.remove(board);
                    items.add(targetPosition, board);
                    highlightPosition = targetPosition;
                    adapter.notifyDataSetChanged();

                    // clean up translations
                    resetTranslations();
                    mSendFlowerAnimView.setVisibility(View.GONE);
                    sendFlower(board.user.userId);
                }
            });
            animatorSet.start();
        } else {
            // scroll
            // 1. capture view in place
            // 2. remove board item, not animate
            child.getLocationOnScreen(location);
            // startY is the sender row's screen position taken before the data is reordered; the
            // final slide is measured from it.
            final int startY = location[1];
            final Animator cardAnimator = mSendFlowerAnimView.createBoardItemAnimator(board, position, child);
            // The data is reordered now, before the count is incremented, so the next layout
            // already places the sender at targetPosition.
            items.remove(board);
            items.add(targetPosition, board);
            mList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mList.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 3. slide the visible items down from one row above into place
                    int viewN = position - (mList.getFirstVisiblePosition() - mList.getHeaderViewsCount());
                    AnimatorSet slideDown = createTranslateAnimator(0, viewN, -child.getHeight(), 0);

                    AnimatorSet all = new AnimatorSet();
                    all.playTogether(cardAnimator, slideDown);
                    all.start();
                    all.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 4. scroll to target position
                            mList.smoothScrollToPositionFromTop(targetPosition + mList.getHeaderViewsCount(), 0);
                            // 5. after scroll finish, slide items
                            postUntilVisible(new Runnable() {
                                @Override
                                public void run() {
                                    // 6. infer dy
                                    int pos = targetPosition - mList.getFirstVisiblePosition() + mList.getHeaderViewsCount();
                                    mList.getChildAt(pos).getLocationOnScreen(location);
                                    int targetY = location[1];
                                    int dY = targetY - startY;

                                    // 7. slide items, when finished, clean up
                                    Animator slide = mSendFlowerAnimView.createItemSlideAnimator(dY);
                                    slide.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            board.count++;
                                            sendAnimating = false;
                                            highlightPosition = targetPosition;
                                            adapter.notifyDataSetChanged();

                                            resetTranslations();
                                            mSendFlowerAnimView.setVisibility(View.GONE);
                                            sendFlower(board.user.userId);
                                        }
                                    });
                                    slide.start();
                                }
                            }, 100, targetPosition);
                        }
                    });
                    // Returning false cancels this one draw, so the reordered layout is not shown
                    // before the slide starts from its offset.
                    return false;
                }
            });
            // Set before the notify so the rebind hides the row now at targetPosition; it is
            // cleared only when the final slide ends.
            sendAnimating = true;
            sendAnimPosition = targetPosition;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-posts every duration ms until the row for pos is a visible child with top 0, or is visible
     * while the list has stopped moving, then runs runnable once. A list that stopped with the row
     * off screen is scrolled to pos again. There is no attempt limit; polling stops only when the
     * fragment is detached,
     * which is checked on every round.
     */
    private void postUntilVisible(final Runnable runnable, final long duration, final int pos) {
        if (isDetached()) {
            return;
        }
        mSendFlowerAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int p = pos - mList.getFirstVisiblePosition() + mList.getHeaderViewsCount();
                int first = mList.getFirstVisiblePosition();
                int top = mList.getChildCount() > 0 ? mList.getChildAt(0).getTop() : 0;
                boolean atRest = first == pollFirst && top == pollTop;
                if (p >= 0 && p < mList.getChildCount() && (mList.getChildAt(p).getTop() == 0 || atRest)) {
                    // Resetting to -1 means the next polling run cannot treat its first round as
                    // at rest, because a real first visible position is never -1.
                    pollFirst = -1;
                    mSendFlowerAnimView.post(runnable);
                } else {
                    if (atRest) {
                        // The list has stopped with the target off screen or not at top 0, so the
                        // scroll is requested again.
                        mList.smoothScrollToPositionFromTop(pos + mList.getHeaderViewsCount(), 0);
                    }
                    pollFirst = first;
                    pollTop = top;
                    postUntilVisible(runnable, duration, pos);
                }
            }
        }, duration);
    }

    /**
     * Only the attached children are reset; rows recycled later are reset by holder.bind.
     */
    private void resetTranslations() {
        int visibleCount = mList.getChildCount();
        for (int j = 0; j < visibleCount; j++) {
            mList.getChildAt(j).setTranslationY(0);
        }
    }

    /**
     * Animates children start through end inclusive from topVal to botVal; the set is empty when
     * start is greater than end.
     */
    private AnimatorSet createTranslateAnimator(int start, int end, int topVal, int botVal) {
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            Animator translateAnimator = ObjectAnimator.ofFloat(mList.getChildAt(i), View.TRANSLATION_Y, topVal, botVal);
            animators.add(translateAnimator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    private void sendFlower(String userId) {
        long sendTime = System.currentTimeMillis();
        // The timestamp is recorded before the broadcast, so the echo finds it even if delivery
        // happens during sendFlowerToUser. Two sends in the same millisecond add two entries, and
        // each echo removes one.
        pendingSendTimes.add(sendTime);
        GlobalBroadcastManager.getInstance().sendFlowerToUser(userId, sendTime);
    }

    public interface OnSendFlowerListener {
        void onSendFlower(int position);
    }

    /**
     * Contract for the host, checked in onAttach: loadMore gets the current category, onRefresh
     * follows a pull or a login change, onSelectionChanged follows a loading-view retry, and
     * onParamsChanged follows a filter pick.
     */
    public interface FlowerBoardCallbacks {
        void loadMore(String category);

        void onRefresh();

        void onSelectionChanged();

        void onParamsChanged();
    }

}
