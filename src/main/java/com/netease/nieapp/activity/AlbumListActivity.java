/*
 * Shows a game's photo albums as a two-column list, fetched 30 at a time by offset through
 * AlbumListRequest. loadAlbums drives all paging. The first load, the loading-view retry and
 * pull-to-refresh request offset 0, which replaces the adapter. Scrolling near the end and the
 * footer retry request the current album count as offset, and the result is appended. The loading
 * and hasMore flags and the footer state gate scroll paging, and showError decides whether a
 * failure goes to the full-screen view, a toast or the footer. Comment and like broadcasts,
 * registered in onCreate and removed in onDestroy, patch counts in the adapter's albums, and
 * openAlbum forwards those counts.
 */
package com.netease.nieapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.news.AlbumListResponse;
import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.network.AlbumListRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.NoopPostRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends BaseActivity {

    /**
     * Paging footer. Its state is 1 while a later page loads, 0 after it arrives and 3 when it
     * comes back empty; canLoadMore refuses to page while the state is 2.
     */
    private LoadingFooterView footerView;

    @Bind(R.id.list)
    NiePullToRefreshListView mList;

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Null until the first non-empty page at offset 0 arrives; each such page creates a new
     * adapter.
     */
    private AlbumAdapter adapter;

    private String gameCode;

    /**
     * Set when a request starts and cleared on response or error, so scroll paging does not start
     * a second load while one is in flight.
     */
    private boolean loading = false;
    /**
     * Cleared when a later page returns no albums and set again by a fresh first page, which stops
     * scroll paging at the end of the list.
     */
    private boolean hasMore = true;

    /**
     * Receivers ignore events until the adapter exists, because the updates go into the adapter's
     * album array.
     */
    private GlobalBroadcastManager.CommentReceiver commentCountReceiver = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String target, int commentCount) {
            if (target != null && adapter != null) {
                adapter.updateCommentCount(target, commentCount);
            }
        }
    };

    private GlobalBroadcastManager.LikeReceiver likeCountReceiver = new GlobalBroadcastManager.LikeReceiver() {
        @Override
        public void onLikeChanged(String target, Boolean like) {
            if (target != null && adapter != null) {
                adapter.updateLikeCount(target, like);
            }
        }
    };


    /**
     * The title and game code travel as extras and are read back in onCreate; req is handed to
     * startActivityWithRequestCode.
     */
    public static void start(Context ctx, String name, String game_code, Integer req) {
        Intent intent = new Intent(ctx, AlbumListActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("gameCode", game_code);
        startActivityWithRequestCode(ctx, intent, req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        ButterKnife.bind(this);

        mToolbar.setActivity(this);
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        gameCode = getIntent().getStringExtra("gameCode");

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadAlbums(0, 30);
            }
        });

        footerView = new LoadingFooterView(this);
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Retrying a failed later page reuses the current album count as the offset, or 0
                // if nothing has loaded; with 60 albums loaded, the retry asks for start 60.
                int offset = (adapter == null ? 0 : adapter.getNewsCount());
                loadAlbums(offset, 30);
            }
        });

        mList.addFooterView(footerView, null, false);
        mList.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums(0, 30);
            }
        });

        mList.setOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadAlbums(adapter.getNewsCount(), 30);
            }

            @Override
            protected boolean canLoadMore() {
                // onLoadMore reads adapter.getNewsCount() without its own null check, so it relies
                // on the adapter != null test here.
                return !loading &&
                        hasMore &&
                        footerView.getState() != 2 &&
                        adapter != null;
            }
        }));

        loadAlbums(0, 30);

        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentCountReceiver);
        GlobalBroadcastManager.getInstance().registerLikeReceiver(likeCountReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{commentCountReceiver, likeCountReceiver});
    }

    /**
     * Starts the viewer on the image whose url equals the first cover; if none matches, position
     * stays 0. The like and comment counts, possibly updated by the receivers, go along in the
     * bundle.
     */
    private void openAlbum(AlbumNews news) {
        String cover = news.covers[0];
        int pos = 0;
        for (int i = 0; i < news.images.length; ++i) {
            if (cover.equals(news.images[i].url)) {
                // cover image is included in images
                pos = i;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putInt("like_count", news.likeCount);
        bundle.putInt("comment_count", news.commentCount);
        news.entry.jump(this, bundle);
    }

    /**
     * start is the album offset and span the page size. Offset 0 means a fresh first page that
     * replaces the adapter; any other offset appends.
     */
    private void loadAlbums(final int start, int span) {
        loading = true;

        NieAppRequest.Param[] params = new NieAppRequest.Param[]{
                new NieAppRequest.Param("start", String.valueOf(start)),
                new NieAppRequest.Param("span", String.valueOf(span))
        };

        // Only a first load with no adapter shows the full-screen loading state, and only paging
        // with an adapter shows the footer spinner. A pull-to-refresh (start 0 with an adapter)
        // sets neither.
        if (start == 0 && adapter == null) {
            mLoadingView.setState(1);
        } else if (start != 0 && adapter != null) {
            footerView.setState(1);
        }
        AlbumListRequest request = new AlbumListRequest(gameCode, params, new Response.Listener<AlbumListResponse>() {
            @Override
            public void onResponse(AlbumListResponse response) {
                loading = false;

                if (!ParamChecker.isInvalid(response)) {

                    // This is scheduled before the empty check returns, so the refresh indicator
                    // stops 2000 ms after any valid response, including an empty one.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mList.onRefreshComplete();
                        }
                    }, 2000);

                    // An empty first page shows the empty state in the loading view, while an
                    // empty later page ends paging by clearing hasMore.
                    if (response.albums.length == 0) {
                        if (start == 0) {
                            mLoadingView.setState(3);
                        } else {
                            hasMore = false;
                            footerView.setState(3);
                        }
                        return;
                    }

                    mLoadingView.setState(0);

                    // A fresh first page resets hasMore and swaps in a new adapter, dropping the
                    // albums loaded before the refresh.
                    if (start == 0) {
                        hasMore = true;
                        adapter = new AlbumAdapter(response.albums);
                        mList.setAdapter(adapter);
                    } else {
                        footerView.setState(0);
                        adapter.appendAlbums(response.albums);
                    }

                } else {
                    showError(getResources().getString(R.string.loading__invalid_data), start);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showError(new ErrorToaster(getHostActivity()).getErrorMessage(error), start);

            }
        });
        execute(request);
    }

    /**
     * For start 0, a failure shows the full-screen failure state when no rows exist, and a toast
     * otherwise so the loaded list stays visible; in both cases the refresh indicator stops. For a
     * later page, the footer shows the message and its retry repeats the request.
     */
    private void showError(String msg, int start) {
        loading = false;

        if (start == 0) {
            if (adapter == null || adapter.getCount() == 0) {
                mLoadingView.setFailed(msg);
            } else {
                Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            mList.onRefreshComplete();
        } else {
            footerView.setFailed(msg);
        }
    }

    class Holder {
        @Bind(R.id.img1)
        ImageView mImg1;
        @Bind(R.id.title1)
        TextView mTitle1;

        @Bind(R.id.img2)
        ImageView mImg2;
        @Bind(R.id.title2)
        TextView mTitle2;

        @Bind(R.id.likeText1)
        TextView mLikeText1;
        @Bind(R.id.likeText2)
        TextView mLikeText2;

        @Bind(R.id.wrapper1)
        LinearLayout mWrapper1;

        @Bind(R.id.wrapper2)
        LinearLayout mWrapper2;

        private int imageWidth;

        private int imageHeight;

        public Holder(View view) {
            ButterKnife.bind(this, view);

            float lrPadding = view.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
            float imgPadding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.spacing_smaller);

            // Each image gets half of the screen width left after two outer paddings and four
            // image paddings, and a height of width / 1.78. For example, a 1080 px screen with 24
            // px and 12 px paddings gives (1080 - 96) / 2 = 492 wide and 492 / 1.78 = 276 high.
            imageWidth = (ViewUtils2.getScreenWidth(view.getContext()) - (int) (lrPadding * 2 + imgPadding * 4)) / 2;
            imageHeight = (int)(imageWidth / 1.78f);
            mImg1.getLayoutParams().width = imageWidth;
            mImg1.getLayoutParams().height = imageHeight;
            mImg2.getLayoutParams().width = imageWidth;
            mImg2.getLayoutParams().height = imageHeight;
        }

        private String thumbnailUrl(String url, int width, int height) {
            return ImageUrls.jpegUrl(url, width, height);
        }

        /**
         * newsList holds one or two albums from getRowNews, and the first cell is always filled
         * from element 0.
         */
        public void bind(final List<AlbumNews> newsList) {
            AppImageLoader.getInstance().displayImage(thumbnailUrl(newsList.get(0).covers[0], imageWidth, imageHeight), mImg1);
            mWrapper1.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openAlbum(newsList.get(0));
                    // After opening the album, a NoopPostRequest for its target is queued through
                    // RequestManager.
                    RequestManager.getInstance().addToQueue(new NoopPostRequest(newsList.get(0).target));
                }
            });
            mTitle1.setText(newsList.get(0).title);
            // The count text shows how many images the album has, not its like count.
            mLikeText1.setText(newsList.get(0).images.length + "");

            if (newsList.size() > 1) {
                AppImageLoader.getInstance().displayImage(thumbnailUrl(newsList.get(1).covers[0], imageWidth, imageHeight), mImg2);
                mTitle2.setText(newsList.get(1).title);
                mLikeText2.setText(newsList.get(1).images.length + "");
                mWrapper2.setVisibility(View.VISIBLE);
                mWrapper2.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        openAlbum(newsList.get(1));
                        RequestManager.getInstance().addToQueue(new NoopPostRequest(newsList.get(1).target));
                    }
                });

            } else {
                // With a single album, the second cell is hidden but keeps its space. Its listener
                // is cleared so a recycled row cannot open the album it showed before.
                mWrapper2.setOnClickListener(null);
                mWrapper2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class AlbumAdapter extends BaseAdapter {
        private AlbumNews[] albums;

        private AlbumAdapter(AlbumNews[] albums) {
            this.albums = albums;
        }

        /**
         * Builds a new array holding a's albums followed by b's, leaving both inputs unchanged.
         */
        private AlbumNews[] concat(AlbumNews[] a, AlbumNews[] b) {
            int aLen = a.length;
            int bLen = b.length;
            AlbumNews[] c = new AlbumNews[aLen + bLen];
            System.arraycopy(a, 0, c, 0, aLen);
            System.arraycopy(b, 0, c, aLen, bLen);
            return c;
        }

        public int getNewsCount() {
            return albums.length;
        }

        /**
         * Row pos takes album 2*pos and, if it exists, album 2*pos+1; with 5 albums, row 2 holds
         * only album 4.
         */
        public List<AlbumNews> getRowNews(int pos) {
            List<AlbumNews> newsList = new ArrayList<>();
            newsList.add(albums[pos * 2]);
            if (pos * 2 + 1 < albums.length) {
                newsList.add(albums[pos * 2 + 1]);
            }
            return newsList;
        }

        /**
         * Only the first album with a matching target is updated. The list is not refreshed,
         * because rows do not show the comment count; openAlbum reads it later.
         */
        public void updateCommentCount(String target, int commentCount) {
            for (AlbumNews album : albums) {
                if (target.equals(album.target)) {
                    album.commentCount = commentCount;
                    break;
                }
            }
        }

        /**
         * A like adds 1 and an unlike subtracts 1 on the first album with that target. like is
         * unboxed, so it must not be null.
         */
        public void updateLikeCount(String target, Boolean like) {
            for (AlbumNews album : albums) {
                if (target.equals(album.target)) {
                    if (like) {
                        album.likeCount = album.likeCount + 1;
                    } else {
                        album.likeCount = album.likeCount - 1;
                    }
                    break;
                }
            }
        }

        /**
         * Replaces the array with a concatenated copy, then refreshes the list so the new rows
         * appear.
         */
        public void appendAlbums(AlbumNews[] albums) {
            this.albums = concat(this.albums, albums);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Two albums per row, rounding up: 5 albums give (5 + 1) / 2 = 3 rows.
            return (albums.length + 1) / 2;
        }

        @Override
        public Object getItem(int i) {
            return getRowNews(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A recycled view reuses the Holder stored in its tag, so the binding and size
            // computation run once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_list, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.bind(getRowNews(i));
            return view;
        }
    }
}
