/*
 * Lists a game's show-wall events page by page, each row showing a name, a participant count and
 * up to three images, and opens an event's detail screen on tap. onCreate reads the game id and an
 * event id to leave out, installs the retry handlers, footer and scroll listener, then requests
 * the first page. loadEvents allows one page request at a time and reports progress on the
 * full-screen loading view for the first page and on the footer for later pages. appendEvents
 * filters each page into events, advances the server offset and decides whether more pages remain.
 */
package com.netease.nieapp.activity.showwall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.showwall.ShowWallListResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class ShowWallEventListActivity extends BaseActivity {

    /**
     * Rows shown by the adapter, in server order minus the excluded event; list positions index it
     * directly.
     */
    ArrayList<ShowWallListResponse.ShowWallItem> events;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    LoadingFooterView footerView;

    private EventListAdapter adapter;

    /**
     * Set once a page comes back with fewer than 10 items; after that the scroll listener stops
     * requesting pages.
     */
    boolean endReached = false;
    /**
     * Blocks overlapping page requests; the success and error callbacks both clear it.
     */
    boolean loading = false;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_light)
                .showImageForEmptyUri(R.drawable.placeholder_light)
                .showImageOnFail(R.drawable.placeholder_light)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    private String gameId;
    private String excludeWallId;
    /**
     * Count of items the server has returned, the excluded event included; used as the start of
     * the next page.
     */
    private int serverOffset = 0;

    /**
     * Only resets events and reads the extras. It must run before any request, because loadEvents
     * needs gameId and appendEvents needs events.
     */
    private void onSelectionChanged() {
        events = new ArrayList<>();

        gameId = getIntent().getStringExtra("game_id");
        excludeWallId = getIntent().getStringExtra("exclude_wall_id");
    }

    private void loadEvents(final int start, final int span) {
        // A call made while a page is in flight is dropped, not queued.
        if (loading) return;
        // start 0 is the first page and uses the full-screen loading view; later pages use the
        // footer.
        if (start == 0) {
            mLoadingView.setState(1);
        } else {
            footerView.setState(1);
        }
        loading = true;

        NieAppRequest.Param[] params = new NieAppRequest.Param[]{
                new NieAppRequest.Param("start", String.valueOf(start)),
                new NieAppRequest.Param("span", String.valueOf(span))
        };
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        execute(new NieAppRequest(
                0,
                ApiUrls.Endpoints.getGameWallUrl(gameId),
                params,
                ShowWallListResponse.class,
                new Response.Listener<ShowWallListResponse>() {
                    @Override
                    public void onResponse(ShowWallListResponse response) {
                        // Invalid data still clears loading, so a retry can start a new request.
                        if (ParamChecker.isInvalid(response)) {
                            if (start == 0) {
                                mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
                            } else {
                                footerView.setFailed(getResources().getString(R.string.loading__invalid_data));
                            }
                        } else {
                            appendEvents(response);
                        }
                        loading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (start == 0) {
                            mLoadingView.setFailed(getErrorMessage(error));
                        } else {
                            footerView.setFailed(getErrorMessage(error));
                        }
                        loading = false;
                    }
                }
        ).setLoginUser(loginUser));
    }

    private void appendEvents(ShowWallListResponse response) {
        // The offset grows by the raw page length before filtering. For example, a first page of
        // 10 that contains the excluded event leaves 9 rows but a next start of 10, so no item is
        // skipped or fetched twice.
        serverOffset += response.wallList.length;
        for (ShowWallListResponse.ShowWallItem item : response.wallList) {
            if (!item.id.equals(excludeWallId)) {
                events.add(item);
            }
        }
        // A page shorter than the span of 10 marks the end: the footer gets state 0 for an empty
        // page and 3 for a partial one. A full page keeps paging.
        if (response.wallList.length < 10) {
            endReached = true;
            if (response.wallList.length == 0) {
                footerView.setState(0);
            } else {
                footerView.setState(3);
            }
        } else {
            footerView.setState(0);
        }
        // When nothing survives filtering, the loading view gets state 3 instead of being hidden
        // with 0.
        if (events.size() == 0) {
            mLoadingView.setState(3);
        } else {
            mLoadingView.setState(0);
        }
        // The adapter is created with the first successful page; later pages only notify it.
        if (adapter == null) {
            adapter = new EventListAdapter();
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupList() {
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadEvents(0, 10);
            }
        });
        // The footer is created once and attached only if the list has no footer yet, so a second
        // setupList call adds no second footer. It is added as not selectable, so tapping it
        // produces no item click.
        if (mListView.getFooterViewsCount() == 0) {
            if (footerView == null) {
                footerView = new LoadingFooterView(getHostActivity());
                footerView.setOnRetryListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        loadEvents(serverOffset, 10);
                    }
                });
            }
            mListView.addFooterView(footerView, null, false);
        }
        mListView.setOnScrollListener(new LoadMoreScrollListener(
                10
        ) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page only when the list is near its end, more pages exist, no
                // request is running and the footer is not in state 2.
                if (!isNearEnd()) return;
                if (endReached) return;
                if (loading) return;
                if (footerView.getState() == 2) return;
                loadEvents(serverOffset, 10);
            }
        });
    }

    static class ViewHolder {

        @Bind(R.id.desc_1)
        TextView desc1;

        @Bind(R.id.desc_2)
        TextView desc2;

        @Bind(R.id.img_1)
        ImageView img1;

        @Bind(R.id.img_2)
        ImageView img2;

        @Bind(R.id.img_3)
        ImageView img3;

        @Bind(R.id.images)
        View images;

        ImageView[] imageViews;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Slot order matches hotImages order in getView.
            imageViews = new ImageView[3];
            imageViews[0] = img1;
            imageViews[1] = img2;
            imageViews[2] = img3;
        }
    }

    @OnItemClick(R.id.list)
    void OnItemClick(int i) {
        ShowWallEventDetailActivity.start(this, events.get(i).id, false);
    }

    public class EventListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows keep their holder in the view tag, so each row view is bound only
            // once.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(ShowWallEventListActivity.this);
                convertView = inflater.inflate(R.layout.item_show_wall_activity, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShowWallListResponse.ShowWallItem item = events.get(position);
            holder.desc1.setText(item.name);
            holder.desc2.setText(item.userCount + "人参与");

            // Visibility is set on every bind because a recycled row carries the previous item's
            // state.
            if (item.hotImages.length == 0) {
                holder.images.setVisibility(View.GONE);
            } else {
                holder.images.setVisibility(View.VISIBLE);
                // At most 3 images are loaded. With 2 images, slots 0 and 1 load and the next loop
                // hides slot 2; with 5 images, all three slots load and none is hidden.
                for (int i = 0; i < item.hotImages.length && i < 3; i++) {
                    holder.imageViews[i].setVisibility(View.VISIBLE);
                    AppImageLoader.getInstance()
                            .displayImage(
                                    item.hotImages[i].url,
                                    holder.imageViews[i],
                                    imageOptions
                            );
                }
                for (int i = item.hotImages.length; i < 3; i++) {
                    holder.imageViews[i].setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wall_event_list);

        ButterKnife.bind(this);
        setupToolbar(mToolbar, "活动列表");

        // The order matters: the extras and event list come first, then the footer and listeners
        // that loadEvents and appendEvents rely on, then the first page of 10.
        onSelectionChanged();
        setupList();
        loadEvents(0, 10);
    }

}
