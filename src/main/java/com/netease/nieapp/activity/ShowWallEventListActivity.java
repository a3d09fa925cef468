/*
 * Shows a paged list of show wall events for one event id, leaves out any entry whose id equals an
 * excluded id, and opens the detail screen on tap. onCreate binds views, reads the two extras,
 * installs the retry, footer and scroll listeners, then requests the first page. loadEvents sends
 * a request with an offset and a count. onEventsLoaded appends the results, advances serverOffset,
 * sets the footer and loading view states, and creates or refreshes the adapter. Scroll, footer
 * retry and top retry all share the loading flag, so at most one request runs at a time, and
 * reachedEnd stops scroll-driven loads after a short page.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnItemClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.showwall.ShowWallList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ShowWallEventListActivity extends BaseActivity {

    private static final String EXTRA_EVENT_ID = "";
    private static final String EXTRA_EXCLUDED_EVENT_ID = "";
    /**
     * Size asked for on every request; a page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    private String eventId;
    private String excludedEventId;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    private ArrayList<ShowWallList.ShowWallEvent> items;
    /**
     * Counts raw entries received, including excluded ones, so it is the server offset of the next
     * page.
     */
    private int serverOffset = 0;
    /**
     * Set once a short page arrives and never cleared; it blocks scroll-triggered loads only, not
     * the retry buttons.
     */
    private boolean reachedEnd = false;
    /**
     * True while a request is in flight; loadEvents returns early while it is set, and both
     * response callbacks clear it.
     */
    private boolean loading = false;
    private EventListAdapter adapter;
    private LoadingFooterView footerView;
    /**
     * Uses the same light placeholder while loading, for a missing URL and on failure, and caches
     * results in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.placeholder_light)
            .showImageForEmptyUri(R.drawable.placeholder_light)
            .showImageOnFail(R.drawable.placeholder_light)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void start(Activity activity, String eventId, String excludedEventId) {
        Intent intent = new Intent(activity, ShowWallEventListActivity.class);
        // These keys must be the ones readIntentExtras reads, in the same order: the event id
        // first, then the id to leave out.
        intent.putExtra(text.codec.StringDecoder.decode(""), eventId);
        intent.putExtra(text.codec.StringDecoder.decode(""), excludedEventId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_wall_event_list);

        ButterKnife.bind(this);
        setupToolbar(mToolbar, text.codec.StringDecoder.decode(""));

        // readIntentExtras also creates the empty items list, so it must run before any load or
        // adapter call.
        readIntentExtras();

        setupListeners();

        // Offset 0 routes progress and errors to the full-screen loading view rather than the
        // footer.
        loadEvents(0, PAGE_SIZE);
    }

    private void readIntentExtras() {
        items = new ArrayList<ShowWallList.ShowWallEvent>();
        eventId = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
        excludedEventId = getIntent().getStringExtra(text.codec.StringDecoder.decode(""));
    }

    private void setupListeners() {

        mLoadingView.setOnRetryClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Retry here reloads from offset 0, so it reports through the loading view again.
                loadEvents(0, PAGE_SIZE);
            }
        });

        // The footer is created once and added only if the list has none, so it never stacks. It
        // is added with no data and as not selectable.
        if (mListView.getFooterViewsCount() == 0) {
            if (footerView == null) {
                footerView = new LoadingFooterView(getHostActivity());
                footerView.setOnRetryListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Footer retry continues from serverOffset, the first entry not yet
                        // fetched.
                        loadEvents(serverOffset, PAGE_SIZE);
                    }
                });
            }
            mListView.addFooterView(footerView, null, false);
        }

        // isNearEnd comes from LoadMoreScrollListener, built here with PAGE_SIZE. Loads are
        // checked only when the scroll state changes, not on every scroll step.
        mListView.setOnScrollListener(new LoadMoreScrollListener(PAGE_SIZE) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 2 is the footer's failed state; retry is then left to the user
                if (isNearEnd() && !reachedEnd && !loading && footerView.getState() != 2) {
                    loadEvents(serverOffset, PAGE_SIZE);
                }
            }
        });
    }

    private void loadEvents(final int offset, final int limit) {

        // Drops overlapping calls from scroll, footer retry and top retry; a dropped call is not
        // queued.
        if (loading) {
            return;
        }

        // The offset picks the view that shows progress, and the same choice is repeated on
        // failure: the loading view for 0, the footer otherwise.
        if (offset == 0) {
            mLoadingView.setState(1);
        } else {
            footerView.setState(1);
        }

        loading = true;

        // The offset and limit are sent as two string parameters; the event id goes into the path
        // built by buildHelpPath.
        NieAppRequest.Param start = new NieAppRequest.Param(text.codec.StringDecoder.decode(""), String.valueOf(offset));
        NieAppRequest.Param count = new NieAppRequest.Param(text.codec.StringDecoder.decode(""), String.valueOf(limit));
        NieAppRequest.Param[] params = new NieAppRequest.Param[]{start, count};

        LoginManager loginManager = LoginManager.getInstance();
        // The current login user is read at call time and attached to the request.
        LoginUser user = loginManager.getCurrentUser();
        NieAppRequest<ShowWallList> req = new NieAppRequest<ShowWallList>(0,
                ApiUrls.MediaUrls.buildHelpPath(eventId),
                params,
                ShowWallList.class,
                new Response.Listener<ShowWallList>() {
                    @Override
                    public void onResponse(ShowWallList response) {
                        // A response that ParamChecker rejects is shown as invalid data in the
                        // view a network error would use, and nothing is appended.
                        if (ParamChecker.isInvalid(response)) {
                            if (offset == 0) {
                                mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
                            } else {
                                footerView.setFailed(getResources().getString(R.string.loading__invalid_data));
                            }
                        } else {
                            onEventsLoaded(response);
                        }
                        // loading is cleared only after the response has been handled in either
                        // branch.
                        loading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (offset == 0) {
                            mLoadingView.setFailed(getErrorMessage(error));
                        } else {
                            footerView.setFailed(getErrorMessage(error));
                        }

                        loading = false;
                    }
                }).setLoginUser(user);

        execute(req);
    }

    private void onEventsLoaded(ShowWallList response) {

        // process and add items
        serverOffset += response.wallList.length;
        // serverOffset counts every returned entry before filtering, so paging stays aligned even
        // when an entry is dropped. For example, a full page of 10 that holds the excluded id adds
        // 9 items but moves the offset from 0 to 10.
        for (ShowWallList.ShowWallEvent e : response.wallList) {
            if (!e.id.equals(excludedEventId)) {
                items.add(e);
            }
        }

        // A page shorter than PAGE_SIZE ends paging. For example, 7 entries set reachedEnd and
        // footer state 3, while 0 entries set footer state 0, the same value used after a full
        // page.
        if (response.wallList.length < PAGE_SIZE) {
            // last page
            reachedEnd = true;
            // footer view
            if (response.wallList.length == 0) {
                footerView.setState(0);
            } else {
                footerView.setState(3);
            }
        } else {
            footerView.setState(0);
        }

        // Emptiness is judged on the filtered items, so a first page holding only the excluded
        // event still gives loading view state 3.
        if (items.size() == 0) {
            mLoadingView.setState(3);
        } else {
            mLoadingView.setState(0);
        }

        // The list gets its adapter only on the first successful page; later pages just notify it.
        if (adapter == null) {
            adapter = new EventListAdapter();
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @OnItemClick(R.id.list)
    void OnItemClick(int position) {
        // No header views are added in this code, so the click position indexes items directly.
        ShowWallEventDetailActivity.start(this, items.get(position).id, false);
    }

    /**
     * Reads the activity's items list directly, so any change to items must be followed by
     * notifyDataSetChanged on the main thread.
     */
    public class EventListAdapter extends BaseAdapter {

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
            // Ids are plain positions, so they are not stable when items change.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A view and its ViewHolder tag are created only when no recycled view is passed in.
            if (view == null) {
                view = LayoutInflater.from(ShowWallEventListActivity.this).inflate(R.layout.item_show_wall_activity, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ShowWallList.ShowWallEvent entity = items.get(i);
            viewHolder.desc1.setText(entity.name);
            viewHolder.desc2.setText(entity.userCount + text.codec.StringDecoder.decode(""));

            // Visibility is set in both branches because rows are recycled; a row reused from an
            // event with images would otherwise keep showing them.
            if (entity.hotImages.length == 0) {
                viewHolder.images.setVisibility(View.GONE);
            } else {
                viewHolder.images.setVisibility(View.VISIBLE);
                // At most three images are shown; with 5 hot images, img1 to img3 get the first
                // three and the rest are ignored.
                for (int ind = 0; ind < entity.hotImages.length && ind < 3; ind++) {
                    viewHolder.imageViews[ind].setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getInstance()
                            .display(entity.hotImages[ind].url, viewHolder.imageViews[ind], imageOptions);
                }
                // Hides the unused slots; with 1 image, slots 1 and 2 are hidden, and with 3 or
                // more this loop does not run.
                for (int ind = entity.hotImages.length; ind < 3; ind++) {
                    viewHolder.imageViews[ind].setVisibility(View.GONE);
                }
            }

            return view;
        }
    }

    /**
     * Holds one row's views; imageViews keeps img1, img2 and img3 in order so the adapter can
     * index them.
     */
    static class ViewHolder {

        @Bind(R.id.desc_1)
        TextView desc1;
        @Bind(R.id.desc_2)
        TextView desc2;
        @Bind(R.id.images)
        View images;
        @Bind(R.id.img_1)
        ImageView img1;
        @Bind(R.id.img_2)
        ImageView img2;
        @Bind(R.id.img_3)
        ImageView img3;

        ImageView[] imageViews;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Built after bind has set the three fields; built earlier, the array would hold
            // nulls.
            imageViews = new ImageView[]{img1, img2, img3};
        }
    }
}
