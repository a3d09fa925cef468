/*
 * Shows a paged leaderboard for one game: a filter bar of parameters sits above a list made of a
 * user header, a divider, board rows and a loading footer. The host activity must implement
 * OnParamsChangeListener and does the network work. The fragment builds request parameters through
 * buildParams and receives results through setResponse for a fresh list or appendResponse for the
 * next page. Scrolling near the end or tapping the footer's retry calls loadMore, which marks the
 * fragment as loading and asks the host for more rows. Game code, response and category are
 * restored from arguments or saved state.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.leaderboard.Attribute;
import com.netease.nieapp.model.leaderboard.Board;
import com.netease.nieapp.model.leaderboard.Choice;
import com.netease.nieapp.model.leaderboard.LeaderboardResponse;
import com.netease.nieapp.model.leaderboard.TextStyle;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.storage.GameAgentStore;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.leaderboard.LeaderboardParamsView;
import com.netease.nieapp.view.leaderboard.LeaderboardUserHeaderView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Array;
import java.util.Arrays;

public class LeaderboardFragment extends BaseFragment {

    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.params_view)
    LeaderboardParamsView mParamsView;
    @Bind(R.id.tab_shadow)
    View mTabShadow;

    /**
     * Holds the rows shown so far. A filter change sets it to null, so the next buildParams
     * restarts paging at 0.
     */
    private LeaderboardAdapter adapter;
    private OnParamsChangeListener listener;
    /**
     * The last full response. Row holders also read it to resolve attribute text styles.
     */
    private LeaderboardResponse response;
    private String gameCode;
    private String category;
    /**
     * Created once and then edited in place on each request, so filter and role values set earlier
     * are sent again with later pages.
     */
    private NieAppRequest.Param[] requestParams;
    /**
     * loading blocks overlapping page requests. hasMore turns false once a page arrives without
     * boards, and only setResponse resets it.
     */
    private boolean loading = false, hasMore = true;
    private LoadingFooterView footerView;
    private LeaderboardUserHeaderView headerView;

    /**
     * Needs a non-null response and bound views. The header and footer are added only the first
     * time, because the list keeps them across later responses. After that, the params, the user
     * header and a fresh adapter are rebound on every call.
     */
    private void setupList() {

        if (mList.getHeaderViewsCount() == 0) {
            headerView = new LeaderboardUserHeaderView(getActivity());
            mList.addHeaderView(headerView, null, false);
            addDividerHeader();
        }
        if (mList.getFooterViewsCount() == 0) {
            footerView = new LoadingFooterView(getActivity());
            mList.addFooterView(footerView, null, false);
            // Retrying from the footer goes through the same loadMore path as scrolling.
            footerView.setOnRetryListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    LeaderboardFragment.this.loadMore();
                }
            });
        }
        // The params bar's height is known only after layout. The listener removes itself on the
        // first pass and pushes the list down by that height. The cast requires the list to be a
        // child of a RelativeLayout.
        mParamsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(mParamsView, this);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mList.getLayoutParams();
                layoutParams.topMargin = mParamsView.getHeight();
                mList.setLayoutParams(layoutParams);
                // For example, a 48px bar gives a 48px top margin and a visible shadow, while a
                // bar with no height gives 0 and hides the shadow.
                if (layoutParams.topMargin > 0) {
                    mTabShadow.setVisibility(View.VISIBLE);
                } else {
                    mTabShadow.setVisibility(View.GONE);
                }
            }
        });
        //设置params
        mParamsView.bindParams(response.params, new LeaderboardParamsView.OnParamSelectedListener() {
            @Override
            public void onParamSelected(String name, Choice choice) {
                if (listener != null) {
                    boolean flag = false;
                    // buildParams refreshes start and role_id and returns requestParams itself, so
                    // setting a value here edits the stored array. A name that is not found is
                    // appended below as a new parameter.
                    for (NieAppRequest.Param param : buildParams()) {
                        if (param.getName().equals(name)) {
                            param.setValue(choice.value);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        requestParams = Arrays.copyOf(requestParams, requestParams.length + 1, NieAppRequest.Param[].class);
                        requestParams[requestParams.length - 1] = new NieAppRequest.Param(name, choice.value);
                    }
                    // Dropping the adapter makes the next buildParams send start 0, so the host
                    // reloads from the first row with the new filter.
                    adapter = null;
                    listener.onParamsChanged();
                }
            }
        });
        // A login from the header only notifies the host, and logout does nothing.
        headerView.setUserData(gameCode, response, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }

            @Override
            public void onLogout() {

            }
        });
        adapter = new LeaderboardAdapter(response.boards);
        mList.setAdapter(adapter);
    }

    /**
     * Adds a non-selectable header of divider_width height, placed after the user header and
     * before the board rows.
     */
    private void addDividerHeader() {
        final View dividerHeader = new View(getActivity());
        final int height = getResources().getDimensionPixelOffset(R.dimen.divider_width);
        dividerHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dividerHeader.setBackgroundResource(R.color.divider_light);
        mList.addHeaderView(dividerHeader, null, false);
    }

    public static LeaderboardFragment newInstance(String gameCode) {
        return newInstance(gameCode, null);
    }

    /**
     * The category is stored only when a response is given. onCreate reads these same keys back.
     */
    public static LeaderboardFragment newInstance(String gameCode, LeaderboardResponse response) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString("gameCode", gameCode);
        args.putParcelable("leaderboardResponse", response);
        if (response != null)
            args.putString("category", response.currentCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the loading flag so scrolling can trigger the next attempt, and shows the failure in
     * the footer if it exists.
     */
    public void onLoadFailed(String toast) {
        loading = false;
        if (footerView != null) {
            footerView.setFailed(toast);
        }
    }

    /**
     * Sets loading before asking the host, so canLoadMore rejects further scroll triggers until
     * appendResponse or onLoadFailed clears the flag.
     */
    public void loadMore() {
        loading = true;
        if (footerView != null) {
            footerView.setState(1);
        }
        if (listener != null) {
            listener.loadLeaderboard(category);
        }
    }

    /**
     * Creates or updates the shared parameter array. On the first call with no adapter it gives
     * start=0 and span=30; once 30 rows are shown, start becomes 30. role_id is added or updated
     * only when the game has a current role, so a value set earlier stays if the role later reads
     * as null.
     */
    public NieAppRequest.Param[] buildParams() {
        final String currentRoleId = GameAgentStore.getRoleSource(gameCode).getCurrentRoleId();
        if (requestParams != null) {
            boolean start = false;
            for (NieAppRequest.Param param : requestParams) {
                if (param.getName().equals("start")) {
                    param.setValue(adapter == null ? "0" : String.valueOf(adapter.getCount()));
                    start = true;
                    break;
                }
            }
            if (!start) {
                requestParams = Arrays.copyOf(requestParams, requestParams.length + 1, NieAppRequest.Param[].class);
                requestParams[requestParams.length - 1] = new NieAppRequest.Param("start", adapter == null ? "0" : String.valueOf(adapter.getCount()));
            }
        } else {
            requestParams = new NieAppRequest.Param[]{new NieAppRequest.Param("start", adapter == null ? "0" : String.valueOf(adapter.getCount())), new NieAppRequest.Param("span", String.valueOf(30))};
        }
        if (currentRoleId != null) {
            boolean roleId = false;
            for (NieAppRequest.Param param : requestParams) {
                if (param.getName().equals("role_id")) {
                    param.setValue(currentRoleId);
                    roleId = true;
                    break;
                }
            }
            if (!roleId) {
                requestParams = Arrays.copyOf(requestParams, requestParams.length + 1, NieAppRequest.Param[].class);
                requestParams[requestParams.length - 1] = new NieAppRequest.Param("role_id", currentRoleId);
            }
        }
        return requestParams;
    }

    /**
     * With no rows shown, the full-page loading view shows the error with its retry button. Once
     * rows exist, only the footer shows it and the list stays visible.
     */
    public void showError(String toast) {
        if (adapter == null || adapter.getCount() == 0) {
            mLoadingView.setFailed(toast);
        } else {
            footerView.setFailed(toast);
        }
    }

    /**
     * Resets hasMore for the new list. Only a non-null response updates the category and rebuilds
     * the list, and that rebuild needs the views to be bound already.
     */
    public void setResponse(String gameCode, LeaderboardResponse response) {
        this.gameCode = gameCode;
        this.response = response;
        hasMore = true;
        if (hasResponse()) {
            category = response.currentCategory;
            setupList();
        }
    }

    /**
     * A page without boards ends paging, and hasMore stays false until the next setResponse. A
     * page that arrives while the adapter is null, as after a filter change, is not added.
     */
    public void appendResponse(LeaderboardResponse response) {
        if (response.boards == null) {
            hasMore = false;
            // no more data
            footerView.setState(3);
        } else if (adapter != null) {
            adapter.appendBoards(response.boards);
        }
        loading = false;
    }

    /**
     * Does nothing until the views are bound.
     */
    public void setLoading(boolean loading) {
        if (mLoadingView != null) {
            if (loading) {
                mLoadingView.setState(0);
            } else {
                mLoadingView.setLoading(true);
            }
        }
    }

    public boolean hasResponse() {
        return response != null;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The host activity must implement the callback interface; otherwise attaching fails with a
     * ClassCastException that names the activity class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnParamsChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() +
                    " should implement the OnParamsChangeListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            gameCode = savedInstanceState.getString("gameCode");
            response = savedInstanceState.getParcelable("leaderboardResponse");
            if (response != null)
                category = savedInstanceState.getString("category");
        } else {
            gameCode = getArguments().getString("gameCode");
            response = getArguments().getParcelable("leaderboardResponse");
            if (response != null)
                category = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * With the listener cleared, the filter and login callbacks and loadMore skip the host while
     * the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameCode", gameCode);
        outState.putParcelable("leaderboardResponse", response);
        if (response != null)
            outState.putString("category", category);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });

        // The 30 passed here equals the page size that buildParams sends as span.
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                LeaderboardFragment.this.loadMore();
            }

            @Override
            protected boolean canLoadMore() {
                // Refuses to load while a request is pending, after the last page, when there is
                // no footer or no adapter, or while the footer reports state 2.
                return !loading && hasMore && footerView != null && footerView.getState() != 2 && adapter != null;
            }
        });
        // Before Honeycomb, the load-more listener is wrapped in the image loader's scroll pause
        // listener; later versions use it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mList.setOnScrollListener(new AppImageLoader.ScrollPauseListener(true, true, scrollListener));
        } else {
            mList.setOnScrollListener(scrollListener);
        }

        // A response already present from arguments or saved state is shown at once. Otherwise
        // setResponse builds the list later.
        if (hasResponse()) {
            setupList();
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // Headers and footer were added as non-selectable, so only board rows deliver
                // clicks here. getItemAtPosition maps the list position past the two headers to
                // the board. Rows without an entry do nothing.
                final Board item = (Board) parent.getItemAtPosition(position);
                if (item.entry != null) {
                    item.entry.jump(getActivity());
                }

            }
        });
    }

    /**
     * The host implements these callbacks. onParamsChanged follows a filter change, with the
     * adapter already cleared. loadLeaderboard asks for the next page of a category, and onRetry
     * follows the loading view's retry button.
     */
    public interface OnParamsChangeListener {
        void onParamsChanged();

        void onSelectionChanged();

        void loadLeaderboard(String category);

        void onRetry();
    }

    /**
     * Serves the boards array as list rows; the row position and the array index are the same.
     */
    class LeaderboardAdapter extends BaseAdapter {

        private Board[] boards;

        private LeaderboardAdapter(Board[] boards) {
            this.boards = boards;
        }

        public Board getBoard(final int position) {
            return boards[position];
        }

        /**
         * Replaces the array with a longer copy and refreshes the list. For example, 30 shown plus
         * 30 new gives 60 rows, and the next start becomes 60.
         */
        public void appendBoards(Board[] items) {
            this.boards = concat(this.boards, items);
            notifyDataSetChanged();
        }

        /**
         * Builds a new array with the runtime component type of the first array, then copies the
         * first array followed by the second. For example, lengths 30 and 30 give a result of
         * length 60.
         */
        public <T> T[] concat(T[] first, T[] second) {
            int firstLen = first.length;
            int secondLen = second.length;
            @SuppressWarnings("unchecked")
            T[] result = (T[]) Array.newInstance(first.getClass()
                    .getComponentType(), firstLen + secondLen);
            System.arraycopy(first, 0, result, 0, firstLen);
            System.arraycopy(second, 0, result, firstLen, secondLen);
            return result;
        }

        @Override
        public int getCount() {
            return boards.length;
        }

        @Override
        public Object getItem(final int position) {
            return getBoard(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final View view;
            final Holder holder;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_leaderboard, parent, false);
                // The row structure is built from the board at the position that first inflates
                // the view. Boards shown later in that recycled view reuse the structure and only
                // rewrite its text.
                holder = new Holder(view, getBoard(position));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }
            holder.bind(getBoard(position));
            // Rows that have an entry, and can therefore be tapped, get the item_light_bg
            // background. Other rows are set back to transparent, because a recycled view may
            // still carry that background.
            if (getBoard(position).entry != null) {
                view.setBackgroundResource(R.drawable.item_light_bg);
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            return view;
        }

        /**
         * Caches a row's views, plus the attribute rows that its constructor builds once.
         */
        class Holder {

            @Bind(R.id.head_icon)
            CircleImageView headIcon;
            @Bind(R.id.medal)
            ImageView medal;
            @Bind(R.id.info_container)
            LinearLayout infoContainer;
            @Bind(R.id.rank_value)
            TextView rankValue;
            @Bind(R.id.order)
            TextView order;
            @Bind(R.id.icons_container)
            LinearLayout iconsContainer;

            /**
             * Builds one horizontal row of TextViews per attribute group of the given board. bind
             * later only rewrites the text of these views.
             */
            public Holder(final View view, final Board item) {
                ButterKnife.bind(this, view);
                for (int i = 0; i < item.attributes.length; i++) {
                    final Attribute[] items = item.attributes[i];
                    final LinearLayout row = new LinearLayout(view.getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    for (final Attribute attribute : items) {
                        // An attribute whose class name has no style in the response gets no
                        // TextView, so a row can hold fewer views than attributes.
                        final TextStyle textStyle = response.loadGroup(attribute.className);
                        if (textStyle != null) {
                            row.addView(textStyle.createTextView(view.getContext()));
                        }
                    }
                    infoContainer.addView(row);
                }
            }

            /**
             * Rewrites every part of a recycled row for the given board: avatar, rank value, medal
             * or order number, and attribute text.
             */
            public void bind(final Board item) {
                if (item.hideIcon) {
                    headIcon.setVisibility(View.GONE);
                } else {
                    headIcon.setVisibility(View.VISIBLE);
                    // An OutOfMemoryError while loading the avatar is logged instead of ending the
                    // app, and the row is still bound.
                    try {
                        AppImageLoader.getInstance().displayImage(item.icon, headIcon, AppImageLoader
                                .getInstance().getAvatarOptions());
                    } catch (OutOfMemoryError e) {
                        AppLogger.logException(e);
                    }
                }
                // "text" shows the rank as text, "g4" shows a row of icons, and any other type
                // hides both.
                switch (item.rankValueType) {
                    case "text":
                        rankValue.setVisibility(View.VISIBLE);
                        iconsContainer.setVisibility(View.GONE);
                        rankValue.setText(item.rankValue);
                        break;
                    case "g4": {
                        rankValue.setVisibility(View.GONE);
                        iconsContainer.setVisibility(View.VISIBLE);
                        // Recycled rows still hold the icons of their previous board, so those are
                        // removed before one icon is added per rankValueDetail entry. For example,
                        // four entries give four icons, each one list_item_icon square with a
                        // spacing_tiny left margin.
                        iconsContainer.removeAllViews();
                        int width = getResources().getDimensionPixelSize(R.dimen.list_item_icon);
                        int height = getResources().getDimensionPixelSize(R.dimen.list_item_icon);
                        int margin = getResources().getDimensionPixelSize(R.dimen.spacing_tiny);

                        for (int i = 0; i < item.rankValueDetail.length; i++) {
                            CircleImageView headIcon = new CircleImageView(iconsContainer.getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                            layoutParams.leftMargin = margin;
                            iconsContainer.addView(headIcon, layoutParams);
                            AppImageLoader.getInstance().displayImage(item.rankValueDetail[i], headIcon,
                                    AppImageLoader.getInstance().getAvatarOptions());
                        }
                        break;
                    }
                    default:
                        rankValue.setVisibility(View.GONE);
                        iconsContainer.setVisibility(View.GONE);
                        break;
                }
                // Orders 1 to 3 show a medal instead of the number. Any other value shows the
                // number as text.
                switch (item.order) {
                    case 1:
                        medal.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the space the number takes up.
                        order.setVisibility(View.INVISIBLE);
                        medal.setImageResource(R.drawable.ic_medal_1);
                        break;
                    case 2:
                        medal.setVisibility(View.VISIBLE);
                        order.setVisibility(View.INVISIBLE);
                        medal.setImageResource(R.drawable.ic_medal_2);
                        break;
                    case 3:
                        medal.setVisibility(View.VISIBLE);
                        order.setVisibility(View.INVISIBLE);
                        medal.setImageResource(R.drawable.ic_medal_3);
                        break;
                    default:
                        medal.setVisibility(View.INVISIBLE);
                        order.setVisibility(View.VISIBLE);
                        order.setText(String.valueOf(item.order));
                        break;
                }
                // Only views that the constructor created are filled. Indices beyond the built
                // rows or cells are skipped, so extra attributes are not shown.
                for (int i = 0; i < item.attributes.length; i++) {
                    final Attribute[] items = item.attributes[i];
                    if (i < infoContainer.getChildCount()) {
                        final LinearLayout row = (LinearLayout) infoContainer.getChildAt(i);
                        for (int j = 0; j < items.length; j++) {
                            if (j < row.getChildCount()) {
                                final TextView textView = (TextView) row.getChildAt(j);
                                textView.setText(items[j].text);
                            }
                        }
                    }
                }
            }
        }
    }
}
