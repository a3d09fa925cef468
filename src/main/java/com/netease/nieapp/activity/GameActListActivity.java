/*
 * Shows a paged, pull-to-refresh list of discovery activities, fetched thirty at a time with
 * DiscoveryListRequest and held in an inner adapter. A refresh, the first load and both retry
 * buttons request offset 0 and replace the list, while scrolling or the footer retry requests from
 * the current item count and appends. The loading and hasMore flags are shared by the request
 * callbacks and the scroll listener, so only one page is ever in flight. Each row shows a banner,
 * an end-time tip and a view count. Tapping a row bumps a shared counter, reports the view to the
 * server and opens the item's entry.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.discovery.ActivityItem;
import com.netease.nieapp.model.discovery.ActivityList;
import com.netease.nieapp.model.discovery.ArticleSummary;
import com.netease.nieapp.network.DiscoveryFromRequest;
import com.netease.nieapp.network.DiscoveryListRequest;
import com.netease.nieapp.R;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class GameActListActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    protected ToolbarView mToolbarView;
    @Bind(R.id.list)
    protected NiePullToRefreshListView mList;

    @Bind(R.id.loading_view)
    protected LoadingView mLoadingView;

    /**
     * Created in onCreate before the first load; loadEvents derives its paging offset from this
     * adapter's count.
     */
    private GameEventAdapter adapter;

    /**
     * True while a list request is in flight; set in loadEvents and cleared in both request
     * callbacks.
     */
    private boolean loading = false;
    /**
     * Starts false, so scrolling cannot trigger load-more before the first non-empty page arrives.
     */
    private boolean hasMore = false;

    private LoadingFooterView footerView;

    /**
     * Page size sent with every list request and also handed to the scroll listener.
     */
    private static final int EVENT_COUNT = 30;
    /**
     * Display options shared by every row's banner image; assigned in onCreate before any row is
     * bound.
     */
    private DisplayImageOptions imageHelper;

    /**
     * The title extra is read back in onCreate for the toolbar.
     */
    public static void start(Context context,String title,Integer requestCode) {
        Intent intent = new Intent(context, GameActListActivity.class);
        intent.putExtra("title",title);
        startActivityWithRequestCode(context, intent,requestCode);
    }
    /**
     * For a refresh (offset 0), the full-screen failure is shown only when nothing is listed yet;
     * otherwise a toast keeps the existing items on screen, and the pull indicator is released.
     * For a load-more, the failure shows in the footer instead.
     */
    private void showError(String msg, int offset) {
        if (offset == 0) {
            if (adapter.getCount() == 0) {
                mLoadingView.setFailed(msg);
            } else {
                Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            mList.onRefreshComplete();
        } else {
            footerView.setFailed(msg);
        }
    }
    /**
     * Offset is 0 on refresh, else the current item count; after two full pages it is 60, so the
     * next request starts at item 60.
     */
    private void loadEvents(boolean refresh) {
        final int offset = refresh ? 0 : adapter.getCount();
        // A refresh pulled while another request runs is dropped, so its indicator is released
        // here; a dropped load-more needs no cleanup.
        if (loading) {
            //如果正在加载数据, 设置刷新按钮拉回
            if (offset == 0) {
                mList.onRefreshComplete();
            }
            return;
        }

        loading = true;
        // Full-screen loading only when the list is empty; a refresh over existing items shows
        // just the pull indicator.
        if (offset == 0 && adapter.getCount() == 0) {
            //显示 Loading 状态
            mLoadingView.setState(1);
        } else if(offset != 0){
            footerView.setState(1);
        }
        execute(new DiscoveryListRequest(offset, EVENT_COUNT, new Response.Listener<ActivityList>() {
            @Override
            public void onResponse(ActivityList events) {
                // The flag is cleared before any early return, so a retry from an error state can
                // start a new request.
                loading = false;
                // This runs for load-more responses too, where releasing the pull indicator does
                // nothing harmful.
                mList.onRefreshComplete();
                if (!new ServerResponse<>(events).isSuccess()) {
                    showError(getResources().getString(R.string.loading__invalid_data), offset);
                    return;
                }
                if (ParamChecker.isInvalid(events)) {
                    showError(getResources().getString(R.string.loading__invalid_data), offset);
                    return;
                }

                // An empty refresh shows the empty state and leaves hasMore unchanged. An empty
                // later page ends paging, because canLoadMore requires hasMore.
                if (events.activities.size() == 0) {
                    //如果没有数据
                    if (offset == 0) {
                        //显示 Empty 状态
                        mLoadingView.setState(3);
                    } else {
                        //设置 footer 的状态为没有更多
                        hasMore = false;
                        footerView.setState(3);
                    }
                    return;
                }

                // A short page still counts as having more. The end is only found when a later
                // request comes back empty.
                hasMore = true;
                // Resets the footer and the full-screen view from any earlier loading, failure or
                // empty state.
                footerView.setState(0);
                mLoadingView.setState(0);

                // A refresh replaces the whole list; a later page is appended after the existing
                // items.
                if (offset == 0) {
                    adapter.setItems(events.activities);
                } else {
                    adapter.addItems(events.activities);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // showError releases the pull indicator only for offset 0, since a load-more never
                // started it.
                loading = false;
                showError(new ErrorToaster(getHostActivity()).getErrorMessage(error), offset);
            }
        }));
    }
    /**
     * Order matters: views are bound before use, imageHelper is set before any row binds, and the
     * adapter exists before loadEvents reads its count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_event_list);
        ButterKnife.bind(this);
        imageHelper = AppImageLoader.getInstance().getLightBigCenterCropOptions();

        String title = getIntent().getStringExtra("title");
        setupToolbar(mToolbarView,title);

        // Retrying from the full-screen state restarts from offset 0.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadEvents(true);
            }
        });

        footerView = new LoadingFooterView(this);
        // The footer retry asks again from the current item count, so already loaded items are
        // kept.
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadEvents(false);
            }
        });
        mList.addFooterView(footerView);

        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEvents(true);
            }
        });

        // Load-more fires only when nothing is in flight, paging has not ended, the list is
        // non-empty and the footer is not in state 2.
        LoadMoreScrollListener.OnLoadMoreListener onLoadMoreListener =
                new LoadMoreScrollListener.OnLoadMoreListener() {
                    @Override
                    protected void onLoadMore() {
                        loadEvents(false);
                    }

                    @Override
                    protected boolean canLoadMore() {
                        return !loading
                                && hasMore
                                && adapter.getCount() > 0
                                && footerView.getState() != 2;
                    }
                };
        mList.setOnScrollListener(new LoadMoreScrollListener(EVENT_COUNT, onLoadMoreListener));
        adapter = new GameEventAdapter(this);
        mList.setAdapter(adapter);

        // The adapter is still empty here, so this first call shows the full-screen loading state.
        loadEvents(true);
    }

    //event list adapter
    class GameEventAdapter extends BaseAdapter {

        /**
         * The adapter owns this list; setItems and addItems copy into it, so the same list object
         * is kept throughout.
         */
        private ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
        private FadeInImageListener imageLoader;
        private Context context;
        public GameEventAdapter(Context context) {
            this.context = context;
            imageLoader = new FadeInImageListener();
        }
        public void addItems(ArrayList<ActivityItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Finds the first item with this id and only ever raises its count. For example, if it
         * stores 12 and the server reports 9, nothing changes. The list is redrawn only when a
         * value actually grows.
         */
        public void updateCount(String articleId, int viewCount) {
            for (ActivityItem item : this.items) {
                if (item.itemId.equals(articleId)) {
                    if (item.viewCount < viewCount) {
                        item.viewCount = viewCount;
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        /**
         * Clears and refills the same list, so a refresh drops all earlier pages before adding the
         * new first page.
         */
        public void setItems(ArrayList<ActivityItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their Holder as the view tag, which the Holder constructor sets.
            Holder holder;
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_event_list, parent, false);
                holder = new Holder(convertView);
            }
            holder.bind(items.get(position));

            // Only the first row hides its top dividers. INVISIBLE keeps their space, so every row
            // has the same height. Both branches run because rows are recycled.
            if (position == 0) {
                holder.topFirstDivider.setVisibility(View.INVISIBLE);
                holder.topSecondDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.topFirstDivider.setVisibility(View.VISIBLE);
                holder.topSecondDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        //the view holder class
        class Holder {
            @Bind(R.id.top_first_divider)
            View topFirstDivider;
            @Bind(R.id.top_second_divider)
            View topSecondDivider;
            @Bind(R.id.end_tip_icon)
            ImageView tipIcon;
            @Bind(R.id.end_tip_text)
            TextView tipText;
            @Bind(R.id.time)
            TextView timeText;
            @Bind(R.id.banner_container)
            FrameLayout bannerContainer;
            @Bind(R.id.banner)
            RatioImageView banner;
            @Bind(R.id.view_count_root)
            ViewCountView viewCountRoot;

            /**
             * Binding the fields first, then tagging the view, lets getView reuse this holder for
             * a recycled row.
             */
            public Holder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            /**
             * The banner width is the screen width minus two normal spacings, and its height is
             * that width divided by 2.43, truncated. A 1080px screen with 16px spacing gives 1048
             * wide and 431 high.
             */
            public void bind(final ActivityItem item) {
                int screenWidth = ViewUtils2.getScreenWidth(context)
                        - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;

                AppImageLoader.getInstance().displayImage(
                        ImageUrls.jpegUrl(item.bannerUrl,
                                screenWidth, (int) (screenWidth / 2.43)),
                        banner, imageHelper, imageLoader
                );

                // The first test reads the item's own type; the other three read its entry's type.
                // Forum items show the entry title with the not-ended style and no date range.
                if ("forum_list".equals(item.type)||
                        "forum-list".equals(item.entry.type) ||
                        "forum-thread".equals(item.entry.type) ||
                        "forum".equals(item.entry.type)) {
                    tipText.setText(item.entry.title);
                    tipText.setTextColor(getResources().getColor(R.color.game_act_list__not_end));
                    tipIcon.setImageResource(R.drawable.ic_time_now);

                    timeText.setText("");
                } else {
                    // A null result from formatDayDifference is treated as already ended; any
                    // other text is shown as the time left before the end.
                    String endTip = TimeTextUtils.formatDayDifference(item.endTime);
                    if (endTip == null) {
                        tipText.setText("已结束");
                        tipText.setTextColor(getResources().getColor(R.color.game_act_list__end));
                        tipIcon.setImageResource(R.drawable.ic_time_over);
                    } else {
                        tipText.setText(endTip + "后结束");
                        tipText.setTextColor(getResources().getColor(R.color.game_act_list__not_end));
                        tipIcon.setImageResource(R.drawable.ic_time_now);
                    }

                    String time = TimeTextUtils.formatMonthDay(item.beginTime) + "-" + TimeTextUtils.formatMonthDay(item.endTime);
                    timeText.setText(time);

                }

                // A new listener is set on every bind so that a recycled row acts on the item it
                // currently shows. The counter is bumped locally at once, the view is reported
                // with source "list", and then the entry opens. The server's answer later raises
                // the listed count and is broadcast to other views of the same article.
                bannerContainer.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {

                        int count = CounterStore.getInstance().next(item.itemId);
                        viewCountRoot.setViewCount(count);


                        final Response.Listener<ArticleSummary> listener = new Response.Listener<ArticleSummary>() {
                            @Override
                            public void onResponse(ArticleSummary article) {
                                // A null from sanitize skips both the list update and the
                                // broadcast.
                                if (article.sanitize() != null) {
                                    //更新列表
                                    GameEventAdapter.this.updateCount(article.articleId, article.viewCount);
                                    //更新其他跟文章相关的 view
                                    GlobalBroadcastManager.getInstance().sendActViewCount(article.articleId, article.viewCount);
                                }
                            }
                        };
                        execute(new DiscoveryFromRequest(item.itemId, "list", listener));
                        // If the context is not a FragmentActivity, the counter and report still
                        // happen but no page opens.
                        if(GameEventAdapter.this.context instanceof FragmentActivity) {
                            item.entry.jump((FragmentActivity) GameEventAdapter.this.context);
                        }
                    }
                });
                viewCountRoot.applyStyle(0,true);


                // The count shown comes from the same CounterStore entry that a click increments,
                // with item.viewCount passed in for this id.
                int count = CounterStore.getInstance().ensureAtLeast(item.itemId, item.viewCount);
                viewCountRoot.setViewCount(count);
            }
        }
    }
}
