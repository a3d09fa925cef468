/*
 * Lists expert help articles for a game in pages of 30, using a full-screen loading view for the
 * first page and a list footer for later ones. onCreate reads the game code, title and an article
 * id to exclude, then wires retry and scroll-to-load callbacks that all go through loadHelpList.
 * loadHelpList sends one DiscoveryItemRequest at a time, guarded by the loading flag, and its
 * callbacks either fill ExpertHelpAdapter or route failures to showError. The adapter's Holder
 * draws each row and opens ExpertHelpActivity on click, advancing the row's shared view counter
 * first.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.experthelp.ExpertHelpActivity;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.discovery.ExpertArticle;
import com.netease.nieapp.model.discovery.HelpList;
import com.netease.nieapp.network.DiscoveryItemRequest;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExpertHelpListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    protected ToolbarView mToolbarView;

    @Bind(R.id.list)
    protected ListView mList;

    @Bind(R.id.loading_view)
    protected LoadingView mLoadingView;

    private ExpertHelpAdapter adapter;
    private LoadingFooterView footerView;
    /**
     * Sent with every page request; whether it is null picks the flag passed to
     * ExpertHelpActivity.start.
     */
    private String gameCode;
    /**
     * Article id removed from each fetched page; null disables filtering.
     */
    private String helpIdToFilter;
    /**
     * Number of articles the server has returned so far, filtered ones included, used as the
     * offset of the next page.
     */
    private int articleCount;
    /**
     * True while a request is in flight; loadHelpList returns at once while it is set, and both
     * callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Set when a page yields items and cleared when a later page comes back empty or fully
     * filtered; canLoadMore requires it.
     */
    private boolean hasMore = false;

    private DisplayImageOptions imageQueue;

    /**
     * Offset 0 asks for the first page and replaces the list contents; any other offset appends.
     */
    private void loadHelpList(final int offset) {
        // Dropping calls while a request runs keeps scroll events and retries from fetching the
        // same offset twice.
        if (loading) return;
        loading = true;
        // The first page reports progress on the full-screen loading view, later pages on the list
        // footer.
        if (offset == 0) {
            mLoadingView.setState(1);
        } else {
            footerView.setState(1);
        }
        execute(new DiscoveryItemRequest(offset, 30, gameCode, new Response.Listener<HelpList>() {
            @Override
            public void onResponse(HelpList result) {
                loading = false;
                ServerResponse<HelpList> response = new ServerResponse<>(result);
                // Both a failed server status and a result ParamChecker rejects are reported as
                // invalid data, through the same offset-based path as network errors.
                if (!response.isSuccess()) {
                    showError(getResources().getString(R.string.loading__invalid_data), offset);
                    return;
                }
                if (ParamChecker.isInvalid(result)) {
                    showError(getResources().getString(R.string.loading__invalid_data), offset);
                    return;
                }
                // An empty page at offset 0 puts the loading view in state 3, while an empty later
                // page ends paging and puts the footer in state 3.
                if (result.helpList.size() == 0) {
                    if (offset == 0) {
                        mLoadingView.setState(3);
                    } else {
                        hasMore = false;
                        footerView.setState(3);
                    }
                } else {
                    // The raw page size is counted before filtering so the next offset stays
                    // aligned with the server: 30 returned with one filtered shows 29 but advances
                    // the offset by 30.
                    articleCount += result.helpList.size();
                    ArrayList<ExpertArticle> helpList = new ArrayList<>();
                    if (helpIdToFilter != null) {
                        for (int i = 0; i < result.helpList.size(); i++) {
                            ExpertArticle tmp = result.helpList.get(i);
                            if (!tmp.articleId.equals(helpIdToFilter)) {
                                helpList.add(tmp);
                            }
                        }
                        // A page left empty by the filter is handled like an empty page and adds
                        // nothing to the list.
                        if (helpList.size() == 0) {
                            if (offset == 0) {
                                mLoadingView.setState(3);
                            } else {
                                hasMore = false;
                                footerView.setState(3);
                            }
                            return;
                        }
                    } else {
                        helpList.addAll(result.helpList);
                    }
                    // Success re-enables paging and sets both progress views to state 0 before the
                    // list is updated.
                    hasMore = true;
                    footerView.setState(0);
                    mLoadingView.setState(0);
                    if (offset == 0) {
                        adapter.replaceItems(helpList);
                    } else {
                        adapter.appendItems(helpList);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // Volley failures are turned into a message by ErrorToaster and shown by the same
                // offset rule as invalid data.
                showError(new ErrorToaster(getHostActivity()).getErrorMessage(error), offset);
            }
        }));
    }

    /**
     * helpId may be null to list everything; requestCode goes to startActivityWithRequestCode, and
     * the overload below passes null for it.
     */
    public static void start(Context context, String gameCode, String title, Integer requestCode, String helpId) {
        Intent intent = new Intent(context, ExpertHelpListActivity.class);
        intent.putExtra("game_code", gameCode);
        intent.putExtra("title", title);
        intent.putExtra("help_id_to_filter", helpId);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    public static void start(Context context, String gameCode, String title, String helpId) {
        start(context, gameCode, title, null, helpId);
    }

    /**
     * On the first page the full-screen failure view appears only when nothing is listed yet; with
     * items already shown, a toast leaves them visible. Later pages report failure in the footer,
     * whose retry reloads from articleCount.
     */
    private void showError(String message, int offset) {
        if(offset == 0){
            if(adapter.getCount() == 0){
                mLoadingView.setFailed(message);
            }else{
                Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }else{
            footerView.setFailed(message);
        }
    }

    /**
     * Holds the articles shown by mList and two FadeInImageListener instances shared by every row,
     * one for banners and one for avatars.
     */
    class ExpertHelpAdapter extends BaseAdapter {

        class Holder {

            private View itemView;

            @Bind(R.id.banner_img)
            ImageView bannerImg;

            @Bind(R.id.view_count_root)
            ViewCountView viewCountRoot;

            @Bind(R.id.topic) TextView topic;
            @Bind(R.id.game_name) TextView gameName;

            @Bind(R.id.expert_avatar)
            CircleImageView expertAvatar;

            @Bind(R.id.expert_desc)
            TextView expertDesc;

            @Bind(R.id.footer_divider)
            View footerDivider;

            public Holder(View itemView) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                itemView.setTag(this);
            }

            public void bind(final ExpertArticle article) {
                // Banner size follows the screen: width is screen width less twice spacing_normal,
                // and height is width divided by 2.43, truncated, so a 1000 px width asks for a
                // 1000 by 411 image.
                int width = ViewUtils2.getScreenWidth(bannerImg.getContext()) - 2 * getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                int height = (int)((float) width / 2.43);
                AppImageLoader.getInstance().displayImage(ImageUrls.jpegUrl(article.listBanner,width, height), bannerImg, imageQueue, imageLoader);
                viewCountRoot.applyStyle(0, true);
                // The shown count comes from the shared CounterStore keyed by article id, with the
                // server's viewCount passed in, rather than from the article alone.
                int count = CounterStore.getInstance().ensureAtLeast(article.articleId, article.viewCount);
                viewCountRoot.setViewCount(count);

                topic.setText(article.topic);
                gameName.setText(article.gameName);

                int avatarSize = getResources().getDimensionPixelSize(R.dimen.expert_help__avatar_size);
                AppImageLoader.getInstance().displayImage(ImageUrls.adaptiveJpegUrl(article.expert.avatar, avatarSize, avatarSize), expertAvatar, AppImageLoader.getInstance().getAvatarOptions(), avatarLoader);
                expertDesc.setText(article.expertDesc);

                // The listener is set again on each bind so a recycled row opens its current
                // article.
                itemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        // The counter is advanced and displayed before the article opens, so the
                        // row shows the new count at once.
                        int count = CounterStore.getInstance().next(article.articleId);
                        viewCountRoot.setViewCount(count);
                        // Only a null gameCode passes true to ExpertHelpActivity.start.
                        if(gameCode == null){
                            ExpertHelpActivity.start(getHostActivity(), article.articleId, true);
                        }else {
                            ExpertHelpActivity.start(getHostActivity(), article.articleId, false);
                        }
                    }
                });
            }
        }

        private ArrayList<ExpertArticle> items = new ArrayList<>();
        private FadeInImageListener imageLoader;
        private FadeInImageListener avatarLoader;

        public ExpertHelpAdapter() {
            imageLoader = new FadeInImageListener();
            avatarLoader = new FadeInImageListener();
        }

        /**
         * Both appendItems and replaceItems copy the elements into items, so later changes to the
         * passed list do not reach the adapter, and each triggers a redraw.
         */
        public void appendItems(ArrayList<ExpertArticle> newData) {
            this.items.addAll(newData);
            notifyDataSetChanged();
        }

        public void replaceItems(ArrayList<ExpertArticle> newData) {
            this.items.clear();
            this.items.addAll(newData);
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
            Holder holder;
            if(convertView != null){
                holder = (Holder) convertView.getTag();
            }else{
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_expert_help_list, parent, false);
                holder = new Holder(convertView);
            }
            holder.bind(items.get(position));
            // Visibility is set both ways because a recycled row may have been the last one
            // before; only the final item hides its divider.
            if (position == items.size()-1) {
                holder.footerDivider.setVisibility(View.GONE);
            } else {
                holder.footerDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_help_list);

        gameCode = getIntent().getStringExtra("game_code");

        ButterKnife.bind(this);

        imageQueue = AppImageLoader.getInstance().getLightBigCenterCropOptions();

        String title = getIntent().getStringExtra("title");
        helpIdToFilter = getIntent().getStringExtra("help_id_to_filter");
        articleCount = 0;

        setupToolbar(mToolbarView, title);

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadHelpList(0);
            }
        });

        footerView = new LoadingFooterView(this);
        footerView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The footer retry resumes from articleCount, which a failed request never
                // advances, so the same page is requested again.
                loadHelpList(articleCount);
            }
        });
        mList.addFooterView(footerView);
        // The 30 passed here equals the page size loadHelpList requests.
        mList.setOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                loadHelpList(articleCount);
            }

            @Override
            protected boolean canLoadMore() {
                // Scrolling loads only when idle, more pages remain, the list is non-empty and the
                // footer is not in state 2.
                return !loading && hasMore && adapter.getCount() > 0 && footerView.getState() != 2;
            }
        }));
        // The adapter must exist before loadHelpList runs, because its callbacks and showError
        // read it.
        adapter = new ExpertHelpAdapter();
        mList.setAdapter(adapter);
        loadHelpList(articleCount);
    }
}
