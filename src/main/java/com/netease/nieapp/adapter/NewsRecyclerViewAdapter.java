/*
 * Shows a list of news items in a RecyclerView. Each item's style string picks a view type, and
 * each type has its own holder and layout. createHolder inflates the layout and builds the holder,
 * whose constructor fills its view fields through ButterKnife. bindHolderByType then casts the
 * item to the matching news class and calls that holder's bind, which first runs the shared base
 * bind for title, read color, tags, time, view count and divider. All holders read one
 * AdapterState that holds the list, a set of targets used to drop duplicates, and dimensions and
 * colors computed once. An optional loading footer takes one extra row after the last item.
 */
package com.netease.nieapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.model.news.ActivityNews;
import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.news.EncounterNews;
import com.netease.nieapp.model.news.ExamNews;
import com.netease.nieapp.model.news.ForumThreadGraphicNews;
import com.netease.nieapp.model.news.ForumThreadTextNews;
import com.netease.nieapp.model.news.GraphicNews;
import com.netease.nieapp.model.news.LineUpG10News;
import com.netease.nieapp.model.news.LineUpL10News;
import com.netease.nieapp.model.news.PkNews;
import com.netease.nieapp.model.news.RecommendExpertHelpNews;
import com.netease.nieapp.model.news.TabExpertHelpNews;
import com.netease.nieapp.model.news.TextNews;
import com.netease.nieapp.model.news.TopicNews;
import com.netease.nieapp.model.news.VideoNews;
import com.netease.nieapp.model.news.VoteNews;
import com.netease.nieapp.network.NoopPostRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.storage.ReadNewsStore;
import com.netease.nieapp.util.CalendarUtils;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.view.RoundCornerImageView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.TipDrawable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns these type codes, and createHolder and bindHolderByType switch on
     * them, so a new type must be added to all three switches.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_GRAPHIC = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_TOPIC = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_VOTE = 5;
    private static final int TYPE_PK = 6;
    private static final int TYPE_FORUM_THREAD_TEXT = 7;
    private static final int TYPE_FORUM_THREAD_GRAPHIC = 8;
    private static final int TYPE_EXAM = 9;
    private static final int TYPE_LINE_UP_G10 = 10;
    private static final int TYPE_LINE_UP_L10 = 11;
    private static final int TYPE_ACTIVITY = 12;
    private static final int TYPE_RECOMMEND_EXPERT_HELP = 13;
    private static final int TYPE_TAB_EXPERT_HELP = 14;
    private static final int TYPE_ENCOUNTER = 15;

    /**
     * The footer code comes after every content type. It is used only for the extra last row while
     * showFooter is set, and that row has no news item.
     */
    private static final int TYPE_FOOTER = 16;

    /**
     * Holds everything the holders read while binding. Resources, dimensions and theme colors are
     * read once here, so a bind does not look them up again.
     */
    public static class AdapterState {
        /**
         * screenWidth and the spacing values are read only in this constructor, so a later change
         * in screen width does not update them.
         */
        public AdapterState(Context context, boolean markReadEnabled) {
            this.context = context;
            this.settings = ReadNewsStore.getInstance();
            this.markReadEnabled = markReadEnabled;

            this.imageOptions = AppImageLoader.getInstance().getDefaultOptions();
            this.imageBitmapCache = new FadeInImageListener();
            this.albumImageCache = new FadeInImageListener();

            this.screenWidth = ViewUtils2.getScreenWidth(context);

            this.spacingNormal = context.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
            this.spacingTiny = context.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
            this.spacingSlightlyLarge = context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large);
            this.spacingSlightlySmall = context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);

            this.thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_width);
            this.thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_height);

            // The two attributes are resolved from R.style.AppTheme, not from the context's
            // current theme. Index 0 is the unread color and index 1 the read color, following the
            // order of the attribute array.
            TypedArray a = this.context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[] {
                    R.attr.newsTitleColorUnread, R.attr.newsTitleColorRead
            });
            this.titleColorUnread = ContextCompat.getColor(this.context, a.getResourceId(0, 0));
            this.titleColorRead = ContextCompat.getColor(this.context, a.getResourceId(1, 0));
            // The TypedArray is recycled only after both color ids have been read from it.
            a.recycle();
        }

        /**
         * Returns the context itself when it is a FragmentActivity. Otherwise it unwraps one
         * ContextThemeWrapper level. Any other kind of context fails with a ClassCastException.
         */
        public FragmentActivity getActivity() {
            if (this.context instanceof FragmentActivity) {
                return (FragmentActivity)this.context;
            } else {
                return (FragmentActivity)((ContextThemeWrapper)this.context).getBaseContext();
            }
        }

        private Context context;
        /**
         * Holds the displayed items in insertion order, with at most one item per target.
         */
        private ArrayList<BaseNews> newsList;
        /**
         * Counts every item passed to addNews, including skipped duplicates, minus each removal.
         * For example, adding targets A, B, A gives totalCount 3 while newsList has 2 entries.
         */
        private int totalCount;

        private ReadNewsStore settings;
        private boolean markReadEnabled;
        /**
         * Holds the targets currently in newsList. addNews uses it to drop duplicates and
         * removeNews uses it to check membership.
         */
        private HashSet<String> newsIds = new HashSet<>();

        private DisplayImageOptions imageOptions;
        /**
         * Image loading listener for single thumbnails. Album grid cells use the separate
         * albumImageCache instance.
         */
        private FadeInImageListener imageBitmapCache;

        /**
         * While dividerEnabled is false, bind leaves the divider as the layout defines it.
         * setDividerVisible is the only place these three fields change.
         */
        private boolean dividerEnabled = false;
        private boolean dividerVisible = false;
        private int dividerColor = 0;

        FadeInImageListener albumImageCache;
        int screenWidth;
        int spacingNormal, spacingTiny;
        private int spacingSlightlyLarge;
        private int spacingSlightlySmall;
        private int thumbnailWidth, thumbnailHeight;
        private int titleColorUnread, titleColorRead;
    }

    /**
     * One shared instance, read by every holder through the outer class.
     */
    AdapterState state;

    private boolean showFooter = false;
    /**
     * Holds the current footer view, or null before a footer holder is created and after the
     * footer is hidden.
     */
    private LoadingFooterView footerView;
    /**
     * Kept here so that a footer created later still receives the listener.
     */
    private View.OnClickListener retryListener;


    /**
     * resetData must run before addAllNews because it creates the list that addNews appends to. A
     * null newsList makes the for-each in addAllNews throw a NullPointerException.
     */
    public NewsRecyclerViewAdapter(Context context, ArrayList<BaseNews> newsList, boolean markReadEnabled) {
        this.state = new AdapterState(context, markReadEnabled);

        resetData();
        addAllNews(newsList);
    }

    /**
     * Both branches leave the list, the target set and the count empty. The first branch also
     * creates the list when it does not exist yet.
     */
    private void resetData() {
        if (state.newsList == null) {
            state.newsList = new ArrayList<>();
            state.totalCount = 0;
            state.newsIds.clear();
        } else {
            state.newsList.clear();
            state.newsIds.clear();
            state.totalCount = 0;
        }
    }

    /**
     * Navigation is handed to the item's entry, using the activity unwrapped by
     * AdapterState.getActivity.
     */
    private void openNews(BaseNews news) {
        news.entry.jump(state.getActivity());
    }

    private String buildImageUrl(String target, int width, int height) {
        return ImageUrls.jpegUrl(target, width, height);
    }

    /**
     * totalCount rises before the duplicate check, so a repeated target is counted but not shown a
     * second time. No notify is sent here; addAllNews sends one after the whole batch.
     */
    private void addNews(BaseNews news) {
        state.totalCount++;
        if (state.newsIds.contains(news.target)) {
            return;
        }

        state.newsList.add(news);
        state.newsIds.add(news.target);
    }

    /**
     * Runs on click. When read marking is on and the item is not yet read, it stores the target in
     * ReadNewsStore and recolors the title at once, without waiting for a rebind.
     */
    private void markTitleRead(BaseNews news, TextView title) {
        if (!state.markReadEnabled) {
            return;
        }
        if (!state.settings.isRead(news.target)) {
            state.settings.markAsRead(news.target);
            title.setTextColor(state.titleColorRead);
        }
    }

    /**
     * Returns the internal list itself, not a copy. Changing it directly bypasses newsIds,
     * totalCount and change notifications.
     */
    public ArrayList<BaseNews> getNewsList() {
        return state.newsList;
    }

    public int getTotalCount() {
        return state.totalCount;
    }

    /**
     * Indexes newsList directly. The footer position equals newsList.size() and has no item, so
     * callers must rule out the footer first.
     */
    public BaseNews getNews(int position) {
        return state.newsList.get(position);
    }

    /**
     * The footer check comes first because the last row holds no news while the footer is shown.
     * An unknown style falls back to TYPE_TEXT, so "foo" is shown by a TextHolder. A null style
     * makes the string switch throw a NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        switch (getNews(position).style) {
            case "album":
                return TYPE_ALBUM;
            case "graphic":
                return TYPE_GRAPHIC;
            case "text":
                return TYPE_TEXT;
            case "topic":
                return TYPE_TOPIC;
            case "video":
                return TYPE_VIDEO;
            case "vote":
                return TYPE_VOTE;
            case "pk":
                return TYPE_PK;
            case "forum-thread-text":
                return TYPE_FORUM_THREAD_TEXT;
            case "forum-thread-graphic":
                return TYPE_FORUM_THREAD_GRAPHIC;
            case "exam":
                return TYPE_EXAM;
            case "lineup_g10":
                return TYPE_LINE_UP_G10;
            case "lineup_l10":
                return TYPE_LINE_UP_L10;
            case "activity":
                return TYPE_ACTIVITY;
            case "recommended-expert-help":
                return TYPE_RECOMMEND_EXPERT_HELP;
            case "tab-expert-help":
                return TYPE_TAB_EXPERT_HELP;
            case "encounter":
                return TYPE_ENCOUNTER;

            default:
                return TYPE_TEXT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoadingFooterView getFooterView() {
        return footerView;
    }

    /**
     * With 10 items and the footer shown this returns 11, and position 10 is the footer.
     */
    @Override
    public int getItemCount() {
        return showFooter ? state.newsList.size() + 1 : state.newsList.size();
    }

    /**
     * Holds the views every news layout shares and binds the fields common to all items. The
     * footer holder skips view binding because its layout lacks the required title and divider, so
     * the binder would fail. setTag lets code that only has the view get back its holder.
     */
    public class BaseHolder<T extends BaseNews> extends RecyclerView.ViewHolder {
        public BaseHolder(View v) {
            super(v);

            if (v != footerView) {
                ButterKnife.bind(this, v);
                v.setTag(this);
            }
        }

        /**
         * title and divider are required in every news layout. The other three fields are
         * nullable, and bind checks them for null before use.
         */
        @Bind(R.id.title)
        TextView title;

        @Nullable @Bind(R.id.time)
        TextView time;

        @Nullable
        @Bind(R.id.tag_container)
        LinearLayout tagContainer;

        @Nullable
        @Bind(R.id.view_count_root)
        ViewCountView viewCountRoot;

        @Bind(R.id.divider)
        View divider;

        /**
         * Builds a square icon with sides of spacingSlightlyLarge pixels and a left margin of
         * spacingSlightlySmall pixels, for the tag row.
         */
        private ImageView createTagIcon(int resId) {
            ImageView imageView = new ImageView(itemView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(state.spacingSlightlyLarge, state.spacingSlightlyLarge);
            params.leftMargin = state.spacingSlightlySmall;
            imageView.setLayoutParams(params);
            imageView.setImageResource(resId);

            return imageView;
        }

        /**
         * Called after a click. It asks CounterStore for the next count for this target and shows
         * it, and does nothing if the layout has no counter view.
         */
        protected void bindViewCount(BaseNews news) {
            if (viewCountRoot != null) {
                int viewCount = CounterStore.getInstance().next(news.target);
                this.viewCountRoot.setViewCount(viewCount);
            }
        }

        /**
         * Title color is reset on every bind because holders are recycled. An item that is unread
         * now must not keep a read color left from an earlier item.
         */
        public void bind(T news) {
            // adjust color state
            if (state.markReadEnabled && state.settings.isRead(news.target)) {
                title.setTextColor(state.titleColorRead);
            } else {
                title.setTextColor(state.titleColorUnread);
            }

            if (tagContainer != null) {
                // The container is cleared before the label icon is added because a recycled
                // holder still has the previous item's tags. Subclasses add their own tags after
                // super.bind, so those come after the label icon. A label other than new, hot or
                // recommend adds no icon.
                tagContainer.removeAllViews();
                if (news.label != null) {
                    switch (news.label) {
                        case "new":
                            tagContainer.addView(createTagIcon(R.drawable.ic_tab_new));
                            break;
                        case "hot":
                            tagContainer.addView(createTagIcon(R.drawable.ic_tab_hot));
                            break;
                        case "recommend":
                            tagContainer.addView(createTagIcon(R.drawable.ic_tab_recom));
                            break;
                    }
                }
            }

            EmojiUtils.setEmojiText(title, StringUtils.normalizeText(news.title));
            if (time != null) {
                time.setText(StringUtils.formatRelativeTime(news.publishTime, false));
            }

            if (this.viewCountRoot != null) {
                // ensureAtLeast merges the server's viewCount with the count kept in CounterStore
                // for this target, and the merged value is shown.
                int viewCount = CounterStore.getInstance().ensureAtLeast(news.target, news.viewCount);
                this.viewCountRoot.setViewCount(viewCount);
            }

            // A hidden divider uses INVISIBLE, so its space stays in the layout.
            if (state.dividerEnabled) {
                if (state.dividerVisible) {
                    divider.setBackgroundColor(state.dividerColor);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Shows an album item as a grid of cover images. Tapping a cell opens the album at the
     * matching image, and tapping the row opens it at the start.
     */
    class AlbumHolder extends BaseHolder<AlbumNews> {
        public AlbumHolder(View v) {
            super(v);
        }

        @Bind(R.id.grid)
        ExpandedGridView gridView;

        /**
         * Passes the start position plus the like and comment counts to the entry, marks the title
         * read and updates the view count. It then queues a NoopPostRequest for the item's target.
         */
        private void openAlbum(AlbumNews news, int position) {
            Bundle params = new Bundle();
            params.putInt("position", position);
            params.putInt("like_count", news.likeCount);
            params.putInt("comment_count", news.commentCount);

            news.entry.jump(state.getActivity(), params);
            markTitleRead(news, title);
            bindViewCount(news);

            RequestManager.getInstance().addToQueue(new NoopPostRequest(news.target));
        }

        @Override
        public void bind(final AlbumNews news) {
            super.bind(news);

            // A new grid adapter is set on every bind because it captures this item's covers.
            gridView.setAdapter(new BaseAdapter() {
                public String getImageUrl(int position) {
                    return news.covers[position];
                }

                @Override
                public int getCount() {
                    return news.covers.length;
                }

                @Override
                public Object getItem(int position) {
                    return getImageUrl(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // getView creates a new image view for every cell and ignores convertView.
                    RatioSelectorImageView imageView = new RatioSelectorImageView(parent.getContext());
                    imageView.setAspectRatio(1.321f);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Three cells share the screen width less two normal and two tiny spacings,
                    // rounded to the nearest pixel. With a width of 1080, normal 30 and tiny 6,
                    // the width is (1080 - 60 - 12) / 3 = 336. The height is then 336 / 1.321 =
                    // 254.36, which rounds to 254.
                    int width = (int) ((double) (state.screenWidth - state.spacingNormal * 2 - state.spacingTiny * 2) / 3 + 0.5);
                    int height = (int)(width / 1.321f + 0.5);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));

                    String imageUrl = buildImageUrl(news.covers[position], width, height);

                    AppImageLoader.getInstance().displayImage(imageUrl,
                            imageView, AppImageLoader.getInstance().getDefaultOptions(),
                            state.albumImageCache);

                    imageView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            // The cover index is mapped to an index in images by matching the URL.
                            // If cover 1 equals the URL of images[4], the album opens at 4. If no
                            // image matches, it opens at 0.
                            String imageUrl = getImageUrl(position);
                            int realPosition = 0;
                            for (int i = 0; i < news.images.length; ++ i) {
                                if (imageUrl.equals(news.images[i].url)) {
                                    realPosition = i;
                                    break;
                                }
                            }

                            openAlbum(news, realPosition);
                        }
                    });

                    return imageView;
                }
            });

            // The image count tag is added after super.bind has cleared and refilled the tag
            // container, so it follows any label icon.
            if (tagContainer != null) {
                TextView imageCountView = (TextView)LayoutInflater.from(state.getActivity())
                        .inflate(R.layout.view_tag_other_with_image, tagContainer, false);
                imageCountView.setText(String.valueOf(news.images.length));
                tagContainer.addView(imageCountView);
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openAlbum(news, 0);
                }
            });
        }
    }

    class GraphicHolder extends BaseHolder<GraphicNews> {

        public GraphicHolder(View v) {
            super(v);
        }

        @Bind(R.id.thumb)
        ImageView thumbView;

        @Override
        public void bind(final GraphicNews news) {
            super.bind(news);

            // The thumbnail is requested at the thumbnail size from the dimension resources.
            String imageUrl = buildImageUrl(news.cover, state.thumbnailWidth, state.thumbnailHeight);

            AppImageLoader.getInstance().displayImage(imageUrl,
                    thumbView, state.imageOptions, state.imageBitmapCache);

            // The click opens the item first, then marks the title read and updates the view count
            // on this row.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    class TextHolder extends BaseHolder<TextNews> {

        public TextHolder(View v) {
            super(v);
        }

        @Override
        public void bind(final TextNews news) {
            super.bind(news);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    class TopicHolder extends BaseHolder<TopicNews> {

        public TopicHolder(View v) {
            super(v);
        }

        @Bind(R.id.thumb)
        RatioSelectorImageView thumb;

        @Override
        public void bind(final TopicNews news) {
            // super.bind clears the tag container first, so the topic tag added below is not
            // doubled when the holder is recycled.
            super.bind(news);

            // Requests the full screen width and a height of that width divided by 4.33.
            String imageUrl = buildImageUrl(news.icon, state.screenWidth, (int)(state.screenWidth / 4.33f));

            AppImageLoader.getInstance().displayImage(imageUrl,
                    thumb, state.imageOptions, state.imageBitmapCache);

            // Adds a text tag taken from the topic string resource after any label icon.
            if (tagContainer != null) {
                TextView tagView = (TextView)LayoutInflater.from(state.getActivity())
                        .inflate(R.layout.view_tag_other, tagContainer, false);
                tagView.setText(state.getActivity().getResources().getText(R.string.topic));
                tagContainer.addView(tagView);
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }


    class VideoHolder extends BaseHolder<VideoNews> {

        public VideoHolder(View v) {
            super(v);
        }

        @Bind(R.id.duration)
        TextView duration;

        @Bind(R.id.thumb)
        ImageView thumb;

        @Override
        public void bind(final VideoNews news) {
            super.bind(news);

            // StringUtils.formatSeconds turns the item's duration into the label text.
            duration.setText(StringUtils.formatSeconds(news.duration));

            String imageUrl = buildImageUrl(news.cover, state.thumbnailWidth, state.thumbnailHeight);

            AppImageLoader.getInstance().displayImage(imageUrl,
                    thumb, state.imageOptions, state.imageBitmapCache);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * Vote items have no image. They only add a vote tag to the shared base content and open on
     * click.
     */
    class VoteHolder extends BaseHolder<VoteNews> {

        public VoteHolder(View v) {
            super(v);
        }

        @Override
        public void bind(final VoteNews news) {
            super.bind(news);

            if (tagContainer != null) {
                TextView tagView = (TextView)LayoutInflater.from(state.getActivity())
                        .inflate(R.layout.view_tag_other, tagContainer, false);
                tagView.setText(state.getActivity().getResources().getText(R.string.vote));
                tagContainer.addView(tagView);
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * PK items use the graphic item layout; createHolder inflates item_news_graphic for them.
     */
    class PkHolder extends BaseHolder<PkNews> {

        public PkHolder(View v) {
            super(v);
        }
        @Bind(R.id.thumb)
        ImageView thumbView;
        /**
         * SetTextI18n is suppressed because the tag below sets a literal string.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bind(final PkNews news) {
            super.bind(news);

            String imageUrl = buildImageUrl(news.cover, state.thumbnailWidth, state.thumbnailHeight);

            AppImageLoader.getInstance().displayImage(imageUrl,
                    thumbView, state.imageOptions, state.imageBitmapCache);
            if (tagContainer != null) {
                TextView tagView = (TextView)LayoutInflater.from(state.getActivity())
                        .inflate(R.layout.view_tag_other, tagContainer, false);
                tagView.setText("PK");
                tagContainer.addView(tagView);
            }
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    class ForumThreadTextHolder extends BaseHolder<ForumThreadTextNews> {

        public ForumThreadTextHolder(View v) {
            super(v);
        }

        @Bind(R.id.forum_name)
        TextView forumNameView;

        @Override
        public void bind(final ForumThreadTextNews news) {
            super.bind(news);

            // Shows the forum title under the thread title.
            forumNameView.setText(news.forumTitle);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * Graphic forum threads show the first image as a thumbnail and a count label when there is
     * more than one image.
     */
    class ForumThreadGraphicHolder extends BaseHolder<ForumThreadGraphicNews> {

        public ForumThreadGraphicHolder(View v) {
            super(v);
        }

        @Bind(R.id.thumb)
        ImageView thumbView;

        @Bind(R.id.image_count)
        TextView imageCountView;

        @Bind(R.id.forum_name)
        TextView forumNameView;

        @Override
        public void bind(final ForumThreadGraphicNews news) {
            super.bind(news);

            // With no images, the thumbnail and count are hidden but keep their space. With one
            // image, only the thumbnail shows. With more than one, the count label is filled
            // through the format pattern, so 3 images puts 3 into it. Both visibilities are set on
            // every path because a recycled holder may keep the previous item's state.
            if (news.images.size() == 0) {
                thumbView.setVisibility(View.INVISIBLE);
                imageCountView.setVisibility(View.INVISIBLE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                String imageUrl = buildImageUrl(news.images.get(0), state.thumbnailWidth, state.thumbnailHeight);

                AppImageLoader.getInstance().displayImage(imageUrl,
                        thumbView, state.imageOptions, state.imageBitmapCache);

                if (news.images.size() > 1) {
                    imageCountView.setText(String.format(Locale.getDefault(), "共%d张", news.images.size()));
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.INVISIBLE);
                }
            }

            forumNameView.setText(news.forumTitle);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * Exam items reuse the graphic layout and add a fixed text tag after any label icon.
     */
    class ExamHolder extends BaseHolder<ExamNews> {

        public ExamHolder(View v) {
            super(v);
        }

        @Bind(R.id.thumb)
        ImageView thumbView;

        @Override
        public void bind(final ExamNews news) {
            super.bind(news);

            String imageUrl = buildImageUrl(news.cover, state.thumbnailWidth, state.thumbnailHeight);

            AppImageLoader.getInstance().displayImage(imageUrl,
                    thumbView, state.imageOptions, state.imageBitmapCache);

            if (tagContainer != null) {
                TextView tagView = (TextView)LayoutInflater.from(state.getActivity())
                        .inflate(R.layout.view_tag_other, tagContainer, false);
                tagView.setText("问答");
                tagContainer.addView(tagView);
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * Line-up items only open on click. They neither mark the title read nor update the view
     * count.
     */
    class LineUpG10Holder extends BaseHolder<LineUpG10News> {
        public LineUpG10Holder(View v) {
            super(v);
        }

        @Override
        public void bind(final LineUpG10News news) {
            super.bind(news);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    openNews(news);
                }
            });
        }
    }

    class LineUpL10Holder extends BaseHolder<LineUpL10News> {
        public LineUpL10Holder(View v) {
            super(v);
        }

        @Override
        public void bind(final LineUpL10News news) {
            super.bind(news);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    openNews(news);
                }
            });
        }
    }

    /**
     * The banner placeholder has to match the banner's measured size, which exists only at draw
     * time. The constructor therefore builds the image options in a one-time pre-draw listener. A
     * bind that arrives before that stores its load in pendingBannerBind, and the listener runs
     * it. A bind after that loads the image at once.
     */
    class ActivityHolder extends BaseHolder<ActivityNews> {
        @Bind(R.id.banner)
        RoundCornerImageView banner;

        @Bind(R.id.time_left)
        TextView timeLeft;

        /**
         * Stays null until the first pre-draw. bind uses this null check to decide whether it has
         * to defer the banner load.
         */
        private DisplayImageOptions imageRequest;
        /**
         * Each early bind replaces the previous Runnable, so only the latest item's banner is
         * loaded when the listener fires.
         */
        private Runnable pendingBannerBind;

        public ActivityHolder(final View v) {
            super(v);

            ViewTreeObserver vto = banner.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so its setup runs only once per holder.
                    banner.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Wraps the placeholder so that its intrinsic size is the banner's current
                    // size. The image loader then sizes the placeholder to fill the banner.
                    DrawableWrapper placeholder = new DrawableWrapper(ContextCompat.getDrawable(v.getContext(), R.drawable.placeholder_light_big)) {
                        @Override
                        public int getIntrinsicHeight() {
                            return banner.getHeight();
                        }

                        @Override
                        public int getIntrinsicWidth() {
                            return banner.getWidth();
                        }
                    };

                    imageRequest = AppImageLoader.getInstance().getDrawableOptions(placeholder);

                    if (pendingBannerBind != null) {
                        pendingBannerBind.run();
                    }

                    // Returning true lets the frame draw.
                    return true;
                }
            });
        }

        @Override
        public void bind(final ActivityNews news) {
            super.bind(news);

            if (imageRequest == null) {
                pendingBannerBind = new Runnable() {
                    @Override
                    public void run() {
                        AppImageLoader.getInstance().displayImage(
                                news.cover, banner, imageRequest
                        );
                    }
                };
            } else {
                AppImageLoader.getInstance().displayImage(
                        news.cover, banner, imageRequest
                );
            }

            // A negative day count shows the ended text and zero shows the text for today. A
            // positive count fills the days pattern, so 3 days gives the pattern with 3.
            int leftDays = CalendarUtils.daysUntil(news.endTime);
            if (leftDays < 0) {
                timeLeft.setText("已结束");
            } else if (leftDays == 0) {
                timeLeft.setText("今天后结束");
            } else {
                timeLeft.setText(String.format(Locale.getDefault(), "%d天后结束", leftDays));
            }

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                }
            });
        }
    }

    /**
     * Uses the same layout as ActivityHolder but never shows the remaining time. It loads the
     * banner with the default image options, without a sized placeholder.
     */
    class RecommendExpertHelpHolder extends BaseHolder<RecommendExpertHelpNews> {
        @Bind(R.id.banner)
        RoundCornerImageView banner;

        @Bind(R.id.time_left)
        TextView timeLeft;

        public RecommendExpertHelpHolder(View v) {
            super(v);

            // Hidden once in the constructor. bind never shows it again, so it stays hidden after
            // recycling.
            timeLeft.setVisibility(View.INVISIBLE);
        }

        @Override
        public void bind(final RecommendExpertHelpNews news) {
            super.bind(news);

            AppImageLoader.getInstance().displayImage(
                    news.banner, banner, AppImageLoader.getInstance().getDefaultOptions()
            );

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    openNews(news);
                }
            });
        }
    }

    class TabExpertHelpHolder extends BaseHolder<TabExpertHelpNews> {
        @Bind(R.id.avatar)
        HeadIconImageView avatar;

        @Bind(R.id.desc)
        TextView desc;

        /**
         * The time view is hidden once, when present. The base bind sets its text but never its
         * visibility, so it stays hidden.
         */
        public TabExpertHelpHolder(View v) {
            super(v);

            avatar.setTagSize(v.getResources().getDimensionPixelSize(R.dimen.spacing_large));

            if (time != null) {
                time.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(final TabExpertHelpNews news) {
            super.bind(news);

            AppImageLoader.getInstance().displayImage(
                    news.expertAvatar, avatar, AppImageLoader.getInstance().getAvatarOptions()
            );
            // Each bind sets the expert tag on the avatar after starting the avatar load.
            avatar.setHeadIconTag("expert");

            desc.setText(news.description);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The click opens the item and updates the view count, but does not mark the
                    // title read.
                    openNews(news);
                    bindViewCount(news);
                }
            });
        }
    }

    /**
     * Shows an encounter item with an avatar, a description and a label.
     */
    class EncounterHolder extends BaseHolder<EncounterNews> {
        @Bind(R.id.avatar)
        HeadIconImageView avatar;

        @Bind(R.id.desc)
        TextView desc;

        @Bind(R.id.label)
        TextView label;

        public EncounterHolder(View v) {
            super(v);
        }

        @Override
        public void bind(final EncounterNews news) {
            super.bind(news);

            AppImageLoader.getInstance().displayImage(
                    news.avatar, avatar, AppImageLoader.getInstance().getAvatarOptions()
            );

            // The background stays on the label view across recycling, so the TipDrawable is
            // created only once per view.
            if (label.getBackground() == null) {
                ViewUtils2.setBackgroundCompat(label, new TipDrawable());
            }

            // The base bind checks time for null, but this line does not, so the encounter layout
            // must contain the time view.
            time.setVisibility(View.GONE);

            desc.setText(news.desc);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The click navigates through the item's entry and does nothing else.
                    news.entry.jump(state.getActivity());
                }
            });
        }
    }

    /**
     * Stores the listener for footers created later and also applies it to the current footer, if
     * there is one.
     */
    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
        if (footerView != null) {
            footerView.setOnRetryListener(retryListener);
        }

    }

    /**
     * Inflates the layout for the view type and wraps it in the matching holder. PK and exam items
     * reuse the graphic layout, and activity and recommended expert-help items share one layout. A
     * type outside the switch returns null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ALBUM: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_album, parent, false);

                return new AlbumHolder(view);
            }
            case TYPE_GRAPHIC: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_graphic, parent, false);

                return new GraphicHolder(view);
            }
            case TYPE_TEXT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_text, parent, false);

                return new TextHolder(view);
            }
            case TYPE_TOPIC: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_topic, parent, false);

                return new TopicHolder(view);
            }
            case TYPE_VIDEO: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_video, parent, false);
                return new VideoHolder(view);
            }
            case TYPE_VOTE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_vote, parent, false);
                return new VoteHolder(view);
            }
            case TYPE_PK: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_graphic, parent, false);
                return new PkHolder(view);
            }
            case TYPE_FORUM_THREAD_TEXT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_forum_thread_text, parent, false);
                return new ForumThreadTextHolder(view);
            }
            case TYPE_FORUM_THREAD_GRAPHIC: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_forum_thread_graphic, parent, false);
                return new ForumThreadGraphicHolder(view);
            }
            case TYPE_EXAM: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_graphic, parent, false);
                return new ExamHolder(view);
            }
            case TYPE_LINE_UP_G10: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_line_up_g10, parent, false);
                return new LineUpG10Holder(view);
            }
            case TYPE_LINE_UP_L10: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_line_up_l10, parent, false);
                return new LineUpL10Holder(view);
            }
            case TYPE_ACTIVITY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_activity_experthelp, parent, false);
                return new ActivityHolder(view);
            }
            case TYPE_RECOMMEND_EXPERT_HELP: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_activity_experthelp, parent, false);
                return new RecommendExpertHelpHolder(view);
            }
            case TYPE_TAB_EXPERT_HELP: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_tab_experthelp, parent, false);
                return new TabExpertHelpHolder(view);
            }
            case TYPE_ENCOUNTER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_encounter, parent, false);
                return new EncounterHolder(view);
            }
            // Each footer holder creates a new footer view that replaces footerView, so
            // getFooterView returns the latest one. It gets the retry listener stored so far.
            case TYPE_FOOTER: {
                footerView = (LoadingFooterView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loading_footer_view, parent, false);
                footerView.setOnRetryListener(retryListener);
                footerView.setState(3);
                return new BaseHolder(footerView);
            }
        }

        return null;
    }


    /**
     * The cast holds because createHolder builds only BaseHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    public void bindHolder(BaseHolder holder, int position) {
        bindHolderByType(holder, position, holder.getItemViewType());
    }

    /**
     * Chooses the cast from the holder's own type. Each item's class must match the type its style
     * maps to, or the cast fails; for example, an unknown style maps to TYPE_TEXT and must then be
     * a TextNews. The footer type falls to the default case and is not bound.
     */
    public void bindHolderByType(BaseHolder holder, int position, int viewType) {
        switch (viewType) {
            case TYPE_ALBUM:
                ((AlbumHolder)holder).bind((AlbumNews) getNews(position));
                break;
            case TYPE_GRAPHIC:
                ((GraphicHolder)holder).bind((GraphicNews) getNews(position));
                break;
            case TYPE_TEXT:
                ((TextHolder)holder).bind((TextNews) getNews(position));
                break;
            case TYPE_TOPIC:
                ((TopicHolder)holder).bind((TopicNews) getNews(position));
                break;
            case TYPE_VIDEO:
                ((VideoHolder)holder).bind((VideoNews) getNews(position));
                break;
            case TYPE_VOTE:
                ((VoteHolder)holder).bind((VoteNews) getNews(position));
                break;
            case TYPE_PK:
                ((PkHolder)holder).bind((PkNews) getNews(position));
                break;
            case TYPE_FORUM_THREAD_TEXT:
                ((ForumThreadTextHolder)holder).bind((ForumThreadTextNews) getNews(position));
                break;
            case TYPE_FORUM_THREAD_GRAPHIC:
                ((ForumThreadGraphicHolder)holder).bind((ForumThreadGraphicNews) getNews(position));
                break;
            case TYPE_EXAM:
                ((ExamHolder)holder).bind((ExamNews) getNews(position));
                break;
            case TYPE_LINE_UP_G10:
                ((LineUpG10Holder)holder).bind((LineUpG10News) getNews(position));
                break;
            case TYPE_LINE_UP_L10:
                ((LineUpL10Holder)holder).bind((LineUpL10News) getNews(position));
                break;
            case TYPE_ACTIVITY:
                ((ActivityHolder)holder).bind((ActivityNews) getNews(position));
                break;
            case TYPE_RECOMMEND_EXPERT_HELP:
                ((RecommendExpertHelpHolder)holder).bind((RecommendExpertHelpNews) getNews(position));
                break;
            case TYPE_TAB_EXPERT_HELP:
                ((TabExpertHelpHolder)holder).bind((TabExpertHelpNews) getNews(position));
                break;
            case TYPE_ENCOUNTER:
                ((EncounterHolder)holder).bind((EncounterNews) getNews(position));
                break;
            default:
                break;

        }
    }

    /**
     * Returns early when the target is not present. Otherwise it drops the target from the set,
     * lowers totalCount by one and removes the first list entry with that target. The whole list
     * is then refreshed.
     */
    public void removeNews(String target) {
        if (state.newsList == null || !state.newsIds.contains(target)) { return; }

        state.totalCount--;
        state.newsIds.remove(target);
        for (BaseNews news: state.newsList) {
            if (target.equals(news.target)) {
                state.newsList.remove(news);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Adds every item through addNews, which drops repeated targets, and sends one change
     * notification for the whole batch.
     */
    public void addAllNews(ArrayList<BaseNews> newsList) {
        for (BaseNews news: newsList) {
            addNews(news);
        }
        notifyDataSetChanged();
    }

    /**
     * This changes what getItemCount returns but sends no notification to the RecyclerView. Hiding
     * the footer clears footerView, so getFooterView returns null until a new footer holder is
     * created.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;

        if (!this.showFooter) {
            this.footerView = null;
        }
    }

    /**
     * dividerEnabled is only ever set to true, and only here. The new visibility and color take
     * effect the next time each holder binds, because no notification is sent.
     */
    public void setDividerVisible(boolean visible, int color) {
        state.dividerEnabled = true;
        state.dividerVisible = visible;
        state.dividerColor = color;
    }
}
