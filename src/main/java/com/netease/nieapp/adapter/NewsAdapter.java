/*
 * Feeds a ListView of news items by picking one of seven row layouts from each item's style string
 * and binding it through a holder class for that kind. getItemViewType and getView test the same
 * decoded style constants in the same order. Because of that, the holder stored in a recycled
 * row's tag matches the cast getView makes. Each holder first runs BaseHolder.bind for title
 * colour, background, tags, time and view count, then adds its own image, tag and click handling.
 * A click opens the item through its entry, records it in the read history and advances its
 * CounterStore count.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.ReadHistoryStore;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.netease.nieapp.R;
import com.netease.nieapp.model.news.AlbumNews;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.news.GraphicNews;
import com.netease.nieapp.model.news.PkNews;
import com.netease.nieapp.model.news.TextNews;
import com.netease.nieapp.model.news.TopicNews;
import com.netease.nieapp.model.news.VideoNews;
import com.netease.nieapp.model.news.VoteNews;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.DeviceUtils;
import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.util.TimeTextUtils;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    /**
     * View-type ids must stay in the range 0 to getViewTypeCount() - 1, which is 0..6. The values
     * are declared out of numeric order, with PK taking 6.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_GRAPHIC = 1;
    private static final int TYPE_PK = 6;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_TOPIC = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_VOTE = 5;
    Context context;
    /**
     * Held by reference: the list given to the constructor or replaceNews is the one that addNews
     * appends into and getNews hands back.
     */
    private ArrayList<BaseNews> newsList;
    private ReadHistoryStore readHistory;
    /**
     * Both flags are fixed for the adapter's lifetime, so switching theme or read marking needs a
     * new adapter.
     */
    private boolean nightMode, markReadTitles;
    DisplayImageOptions imageOptions;
    FadeInImageListener imageLoadCallback;

    public NewsAdapter(Context context, ArrayList<BaseNews> newsList, boolean nightMode, boolean markReadTitles) {
        this.newsList = newsList;
        this.context = context;
        this.nightMode = nightMode;
        readHistory = ReadHistoryStore.getInstance();
        this.markReadTitles = markReadTitles;
        // In night mode the default display options are cloned, with the dark placeholder used
        // while loading, for an empty URI and on failure. Light mode shares the default options
        // object unchanged.
        if (this.nightMode) {
            imageOptions = new DisplayImageOptions.Builder().cloneFrom(ImageLoaderHelper.getInstance().defaultOptions())
                    .showImageOnLoading(R.drawable.placeholder_dark)
                    .showImageForEmptyUri(R.drawable.placeholder_dark)
                    .showImageOnFail(R.drawable.placeholder_dark).build();
        } else {
            imageOptions = ImageLoaderHelper.getInstance().defaultOptions();
        }
        // One fade-in listener instance is shared by every image load the adapter starts.
        imageLoadCallback = new FadeInImageListener();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return getNewsAt(i);
    }

    public BaseNews getNewsAt(int i) {
        return newsList.get(i);
    }

    /**
     * Appends in place to the currently held list and redraws, so the caller's original list grows
     * too.
     */
    public void addNews(ArrayList<BaseNews> newsList) {
        this.newsList.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Swaps the reference instead of copying. Later addNews calls then modify this new list.
     */
    public void replaceNews(ArrayList<BaseNews> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public ArrayList<BaseNews> getNews() {
        return newsList;
    }

    /**
     * Uses the position itself as the id, so ids are not stable when items are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Has to test the styles in the same order as getView. If the two disagree, a recycled
        // view carrying one holder type in its tag would be cast to another.
        String style = getNewsAt(position).style;
        if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_ALBUM;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_GRAPHIC;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_PK;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_TEXT;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_TOPIC;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_VIDEO;
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            return TYPE_VOTE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Seven layouts, one per TYPE_ constant. It must stay greater than the largest type id
        // (6).
        return 7;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // For each style, a new row is inflated only when no convertView is offered. Otherwise the
        // holder is read back from the tag that BaseHolder's constructor set. The list only hands
        // back views of the same item view type, so the cast matches.
        BaseNews news = getNewsAt(position);
        String style = news.style;
        if (style.equals(text.codec.StringDecoder.decode(""))) {
            AlbumHolder albumHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_album, viewGroup, false);
                albumHolder = new AlbumHolder(view);
            } else {
                albumHolder = (AlbumHolder) view.getTag();
            }
            albumHolder.bind((AlbumNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            GraphicHolder graphicHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_graphic, viewGroup, false);
                graphicHolder = new GraphicHolder(view);
            } else {
                graphicHolder = (GraphicHolder) view.getTag();
            }
            graphicHolder.bind((GraphicNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            PkHolder pkHolder;
            if (view == null) {
                // PK rows reuse the graphic layout, since PkHolder binds the same thumb view id as
                // GraphicHolder.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_graphic, viewGroup, false);
                pkHolder = new PkHolder(view);
            } else {
                pkHolder = (PkHolder) view.getTag();
            }
            pkHolder.bind((PkNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            TextHolder textHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_text, viewGroup, false);
                textHolder = new TextHolder(view);
            } else {
                textHolder = (TextHolder) view.getTag();
            }
            textHolder.bind((TextNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            TopicHolder topicHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_topic, viewGroup, false);
                topicHolder = new TopicHolder(view);
            } else {
                topicHolder = (TopicHolder) view.getTag();
            }
            topicHolder.bind((TopicNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            VideoHolder videoHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_video, viewGroup, false);
                videoHolder = new VideoHolder(view);
            } else {
                videoHolder = (VideoHolder) view.getTag();
            }
            videoHolder.bind((VideoNews) news);
        } else if (style.equals(text.codec.StringDecoder.decode(""))) {
            VoteHolder voteHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_vote, viewGroup, false);
                voteHolder = new VoteHolder(view);
            } else {
                voteHolder = (VoteHolder) view.getTag();
            }
            voteHolder.bind((VoteNews) news);
        }
        return view;
    }

    /**
     * Recolours the title only the first time an item is recorded. If the key is already in the
     * history, bind has already applied the read colour and nothing changes. The colour is chosen
     * to match the theme that bind uses.
     */
    private void markTitleRead(BaseNews news, TextView title) {
        if (markReadTitles && !readHistory.hasKey(news.target)) {
            readHistory.putKey(news.target);
            if (nightMode) {
                title.setTextColor(context.getResources().getColor(R.color.news_title_read_dark));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.news_title_read_light));
            }
        }
    }

    /**
     * Requires the adapter's context to be a FragmentActivity; any other context fails the cast
     * when a row is clicked.
     */
    private void openNews(BaseNews news) {
        news.entry.jump((FragmentActivity)context);
    }

    /**
     * Single point for sizing thumbnail requests, used by every holder that loads an image,
     * including the album grid cells.
     */
    final String buildThumbUrl(String url, int width, int height) {
        return ImageUrlUtils.buildUrlWithQuality(url, width, height);
    }

    /**
     * Holds the views shared by every row layout. Each layout therefore needs title, time,
     * tag_container, divider and view_count_root ids for ButterKnife to bind.
     */
    class BaseHolder<T extends BaseNews> {

        protected View itemView;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.tag_container)
        LinearLayout tagContainer;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.view_count_root)
        ViewCountView viewCountRoot;

        public BaseHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
            // Storing the holder in the tag is what lets getView recover it when the row is
            // recycled.
            view.setTag(this);
        }

        /**
         * Resets everything a recycled row may carry over: title colour, background, divider and
         * tags. Subclasses call this first and then add their own tag, so their tag ends up after
         * the label icon.
         */
        public void bind(T news) {
            if (nightMode) {
                // A title shows the read colour only when marking is on and the item's target is
                // already in the read history. Otherwise it uses the normal theme colour.
                if (markReadTitles && readHistory.hasKey(news.target)) {
                    title.setTextColor(context.getResources().getColor(R.color.news_title_read_dark));
                } else {
                    title.setTextColor(context.getResources().getColor(R.color.fg_highlight));
                }
                itemView.setBackgroundResource(R.drawable.bg_item_news_dark);
                divider.setVisibility(View.VISIBLE);
                viewCountRoot.applyStyle(0, true);
            } else {
                if (markReadTitles && readHistory.hasKey(news.target)) {
                    title.setTextColor(context.getResources().getColor(R.color.news_title_read_light));
                } else {
                    title.setTextColor(context.getResources().getColor(R.color.text_color));
                }
                itemView.setBackgroundResource(R.drawable.item_light_bg);
                // In light mode the divider is hidden. On tablets it is INVISIBLE, so it still
                // takes up layout space, while on phones it is GONE.
                divider.setVisibility(!DeviceUtils.isTablet() ? (View.GONE) : View.INVISIBLE);
                viewCountRoot.applyStyle(1, false);
            }

            // Clearing first stops tags from piling up when a recycled row is bound again, since
            // subclasses add to the same container.
            tagContainer.removeAllViews();
            if (news.label != null) {
                String label = news.label;
                // At most one label icon is added, picked by matching the label against three
                // decoded constants. An unmatched label adds nothing.
                if (label.equals(text.codec.StringDecoder.decode(""))) {
                    tagContainer.addView(createTagIcon(R.drawable.ic_tab_hot));
                } else if (label.equals(text.codec.StringDecoder.decode(""))) {
                    tagContainer.addView(createTagIcon(R.drawable.ic_tab_new));
                } else if (label.equals(text.codec.StringDecoder.decode(""))) {
                    tagContainer.addView(createTagIcon(R.drawable.ic_tab_recom));
                }
            }
            title.setText(news.title);
            time.setText(TimeTextUtils.formatTimeAgo(news.publishTime, false));
            // The count is keyed by news.target, the same key the click handlers pass to
            // CounterStore.next(). The number bound here and the number bumped on click therefore
            // come from one store entry.
            int calculatedViewCount = CounterStore.getInstance().ensureAtLeast(news.target, news.viewCount);
            viewCountRoot.setViewCount(calculatedViewCount);
        }

        /**
         * Builds a square icon whose side comes from spacing_slightly_large and adds a left margin
         * of spacing_slightly_small. This spaces out icons when more than one sits in the tag
         * container.
         */
        private ImageView createTagIcon(int drawableRes) {
            ImageView tagIcon = new ImageView(itemView.getContext());
            int sizeSlightlySmall = itemView.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizeSlightlySmall, sizeSlightlySmall);
            lp.leftMargin = itemView.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
            tagIcon.setLayoutParams(lp);
            tagIcon.setImageResource(drawableRes);
            return tagIcon;
        }
    }

    class TextHolder extends BaseHolder<TextNews> {

        public TextHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final TextNews news) {
            super.bind(news);
            // The listener is replaced on every bind so the closure captures the item now shown,
            // not the one a recycled row last displayed.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    // Shows the count straight after the click instead of waiting for the next
                    // bind.
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }

    class GraphicHolder extends BaseHolder<GraphicNews> {

        @Bind(R.id.thumb)
        ImageView thumbView;

        public GraphicHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final GraphicNews news) {
            super.bind(news);
            // Requests the cover at the fixed news thumbnail size from resources, using the
            // theme-dependent placeholders.
            ImageLoaderHelper.getInstance().display(buildThumbUrl(news.cover,
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_width),
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_height)),
                    thumbView, imageOptions, imageLoadCallback);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }

    class PkHolder extends BaseHolder<PkNews> {

        @Bind(R.id.thumb)
        ImageView thumbView;

        public PkHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final PkNews news) {
            super.bind(news);
            ImageLoaderHelper.getInstance().display(buildThumbUrl(news.cover,
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_width),
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_height)),
                    thumbView, imageOptions, imageLoadCallback);
            // The PK tag is inflated from the dark or light tag layout to match the theme. It is
            // appended after any label icon that super.bind added.
            TextView pkTag;
            if (nightMode) {
                pkTag = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other_dark, tagContainer, false);
            } else {
                pkTag = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other, tagContainer, false);
            }
            pkTag.setText(text.codec.StringDecoder.decode(""));
            tagContainer.addView(pkTag);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }

    class AlbumHolder extends BaseHolder<AlbumNews> {

        @Bind(R.id.grid)
        ExpandedGridView gridView;

        public AlbumHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final AlbumNews news) {
            super.bind(news);

            // A fresh grid adapter is set on every bind, so the cells always reflect this item's
            // covers.
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public Object getItem(int position) {
                    return getUrl(position);
                }

                @Override
                public int getCount() {
                    return news.covers.length;
                }

                public String getUrl(int position) {
                    return news.covers[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Cells ignore convertView and build a new image view each time they are
                    // asked.
                    RatioSelectorImageView imageView = new RatioSelectorImageView(parent.getContext());
                    imageView.setAspectRatio(1.321f);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Divides the screen width, minus two spacing_normal and two spacing_tiny
                    // offsets, into three columns, and rounds by adding 0.5 before truncating. For
                    // example, with a 1080 px screen and offsets of 16 and 4 px: (1080 - 32 - 8) /
                    // 3 = 346.67, and adding 0.5 then truncating gives 347. The height is then 347
                    // / 1.321 = 262.68, which becomes 263.
                    int imageWidth = (int) ((ViewUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.spacing_normal) * 2 - context.getResources().getDimensionPixelOffset(R.dimen.spacing_tiny) * 2) / 3.0 + 0.5);
                    int imageHeight = (int) (imageWidth / 1.321f + 0.5);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
                    String imageUrl = buildThumbUrl(getUrl(position), imageWidth, imageHeight);
                    ImageLoaderHelper.getInstance().display(imageUrl, imageView, imageOptions, imageLoadCallback);
                    imageView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            // Maps the tapped cover back to its index in news.images by URL. If no
                            // image has that URL, the viewer opens at index 0.
                            String url = getUrl(position);
                            int realPosition = 0;
                            for (int i = 0; i < news.images.length; i++) {
                                if (url.equals(news.images[i].url)) {
                                    realPosition = i;
                                    break;
                                }
                            }
                            openImage(news, realPosition);
                        }
                    });

                    return imageView;
                }
            });
            TextView albumTag;
            if (nightMode) {
                albumTag = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other_dark, tagContainer, false);
                albumTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_news_imageset_light, 0, 0, 0);
            } else {
                albumTag = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other, tagContainer, false);
                albumTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_news_imageset_dark, 0, 0, 0);
            }
            // The album tag shows the total image count, which can differ from the number of
            // covers in the grid.
            albumTag.setText(String.valueOf(news.images.length));
            tagContainer.addView(albumTag);
            // Tapping the row outside the grid opens the image viewer at the first image.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openImage(news, 0);
                }
            });
        }

        /**
         * Passes the start index together with the like and comment counts as extras to the
         * entry's jump. It then marks the title read and bumps the view count the same way the
         * other rows do on click.
         */
        final void openImage(AlbumNews news, int index) {
            Bundle extras = new Bundle();
            extras.putInt(text.codec.StringDecoder.decode(""), index);
            extras.putInt(text.codec.StringDecoder.decode(""), news.likeCount);
            extras.putInt(text.codec.StringDecoder.decode(""), news.commentCount);
            news.entry.jump((FragmentActivity)context,extras);
            markTitleRead(news, title);
            viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
        }
    }

    class TopicHolder extends BaseHolder<TopicNews> {

        @Bind(R.id.thumb)
        RatioSelectorImageView thumb;

        public TopicHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final TopicNews news) {
            super.bind(news);
            // Requests the banner at full screen width with a height of width / 4.33, truncated.
            // For example, 1080 / 4.33 = 249.4, which becomes 249.
            ImageLoaderHelper.getInstance().display(
                    buildThumbUrl(news.icon, ViewUtils.getScreenWidth(context), (int) (ViewUtils.getScreenWidth(context) / 4.33f)),
                    thumb, imageOptions, imageLoadCallback);
            TextView tagOther;
            if (nightMode) {
                tagOther = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other_dark, tagContainer, false);
            } else {
                tagOther = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other, tagContainer, false);
            }
            tagOther.setText(itemView.getContext().getResources().getText(R.string.topic));
            tagContainer.addView(tagOther);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }

    class VideoHolder extends BaseHolder<VideoNews> {

        @Bind(R.id.thumb)
        ImageView thumb;
        @Bind(R.id.duration)
        TextView duration;

        public VideoHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final VideoNews news) {
            super.bind(news);
            // The duration text is set before the cover load starts, so it is shown even while the
            // image is still loading.
            duration.setText(TimeTextUtils.formatDuration(news.duration));
            ImageLoaderHelper.getInstance().display(buildThumbUrl(news.cover,
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_width),
                    context.getResources().getDimensionPixelSize(R.dimen.news_thumbnail_height)),
                    thumb, imageOptions, imageLoadCallback);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }

    class VoteHolder extends BaseHolder<VoteNews> {

        public VoteHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final VoteNews news) {
            super.bind(news);

            TextView tagOther;
            if (nightMode) {
                tagOther = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other_dark, tagContainer, false);
            } else {
                tagOther = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag_other, tagContainer, false);
            }
            // This runs after super.bind, so it overrides the background drawable the base class
            // set. It uses a solid colour in night mode and a transparent one in light mode.
            if (nightMode) {
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.bg_region_news_list));
            } else {
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
            }
            // The vote tag comes after any label icon because super.bind has already cleared and
            // filled the container.
            tagOther.setText(itemView.getContext().getResources().getText(R.string.vote));
            tagContainer.addView(tagOther);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    openNews(news);
                    markTitleRead(news, title);
                    viewCountRoot.setViewCount(CounterStore.getInstance().next(news.target));
                }
            });
        }
    }
}
